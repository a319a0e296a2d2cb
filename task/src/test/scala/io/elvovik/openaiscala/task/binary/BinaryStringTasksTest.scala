/*
 * Checks how each binary-string task scores replies for the 5-digit input 10110: its expected
 * output scores Some(1), a wrong reply Some(0) and an unreadable one None. It also checks
 * alternative phrasings and each task's assistant seed.
 */
package io.elvovik.openaiscala.task.binary

import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings
import org.junit.Assert.assertEquals
import org.junit.Test

class BinaryStringTasksTest {

  private val settings = BinaryTaskCoreSettings(5, 5, withSpaces = true, withExamples = false, useDensityUniformDistribution = false)
  private val input = "10110"

  private def assertScores(task: BinaryStringTask[BinaryTaskCoreSettings], right: String, wrong: String): Unit = {
    assertEquals(Some(1), task.evalResult(input, right))
    assertEquals(Some(0), task.evalResult(input, wrong))
    assertEquals(None, task.evalResult(input, "I can't tell."))
  }

  @Test def expectedOutputScoresOneAndWrongOrUnreadableRepliesDoNot(): Unit = {
    val collectOnes = new CollectOnesTask()
    // The wrong reply lists two ones where 10110 has three.
    assertScores(collectOnes, collectOnes.expectedOutput(input, settings).get, "Ones: 1 1")

    val collectBoth = new CollectOnesAndZerosTask()
    // Three zeros is wrong, since 10110 has two.
    assertScores(collectBoth, collectBoth.expectedOutput(input, settings).get, "ones: 111, zeros: 000")

    val count = new CountOnesAndZerosTask()
    // The counts are swapped: 10110 has three ones and two zeros.
    assertScores(count, count.expectedOutput(input, settings).get, "ones: 2, zeros: 3")

    val convert = new ConvertBinaryToDecimalTask()
    // Spaces in the input are ignored here: 10110 is 16 + 4 + 2 = 22.
    assertEquals(Some("22"), convert.expectedOutput("1 0 1 1 0", settings))
    // Text before the answer's phrase still scores as correct, and 023 reads as a wrong number,
    // not an unreadable reply.
    assertScores(convert, "So the decimal representation of the binary number is 22", "The decimal representation of the binary number is 023")
  }

  @Test def alternativePhrasingsAreRead(): Unit = {
    val collectOnes = new CollectOnesTask()
    assertEquals(Some(1), collectOnes.evalResult(input, "The ones would be:\n1 1 1"))
    // The same reply is right for 000, which has no ones, and wrong for 10110.
    assertEquals(Some(1), collectOnes.evalResult("000", "There are no ones."))
    assertEquals(Some(0), collectOnes.evalResult(input, "There are no ones."))

    val count = new CountOnesAndZerosTask()
    assertEquals(Some(1), count.evalResult(input, "There are 3 ones and 2 zeros."))
    assertEquals(Some(0), count.evalResult(input, "There are 2 ones and 3 zeros."))
    assertEquals(None, count.evalResult(input, "ones: many, zeros: few"))
  }

  @Test def seededTasksSeedTheAnswerPrefix(): Unit = {
    assertEquals(Some("ones:"), new CollectOnesAndZerosTask(withAssistantSeedPrompt = true).seedAssistantPrompt)
    assertEquals(
      Some("The decimal representation of the binary number is"),
      new ConvertBinaryToDecimalTask(withAssistantSeedPrompt = true).seedAssistantPrompt
    )
    assertEquals(None, new CountOnesAndZerosTask().seedAssistantPrompt)
  }
}
