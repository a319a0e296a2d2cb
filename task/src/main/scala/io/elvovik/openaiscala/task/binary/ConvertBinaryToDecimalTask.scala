/*
 * Builds prompts asking for a binary string's decimal value and scores the replies. The expected
 * value is the space-stripped input parsed in base 2. A reply scores 1 when the digits after the
 * fixed answer phrase equal it, else 0.
 */
package io.elvovik.openaiscala.task.binary

import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings

import scala.util.matching.Regex

class ConvertBinaryToDecimalTask(
  withAssistantSeedPrompt: Boolean = false
) extends BinaryStringTask[BinaryTaskCoreSettings] {

  override def seedAssistantPrompt: Option[String] =
    if (withAssistantSeedPrompt) Some(answerPrefix) else None

  private val answerPrefix: String =
    "The decimal representation of the binary number is"
  /**
   * Matches the lowercased phrase, one space, then a run of digits, possibly empty.
   */
  private val answerPattern: Regex = (answerPrefix.toLowerCase + " [\\d]*").r

  override def generatePrompt(
    input: String,
    settings: BinaryTaskCoreSettings
  ): String =
    s"""In this task you must convert a given binary number to its decimal representation.${generateExamples(
        settings
      )}
       |
       |Now, convert the following binary number to its decimal representation:
       |
       |${addSpaces(settings.withSpaces)(input)}
       |
       |At the end of your answer write \"$answerPrefix <number>\"""".stripMargin

  override def evalResult(
    input: String,
    output: String
  ): Option[Int] = {
    // Spaces are removed before parsing, so "1 0 1" becomes "101" and the expected text "5".
    val expectedOutput: String = toDecimal(input.replaceAll(" ", "")).toString
    val actualOutput =
      extractWoSpacesAux(answerPattern, answerPrefix.toLowerCase, output).map(_.trim())
    // An answer that cannot be extracted stays None rather than scoring 0.
    actualOutput.map { actualOutput =>
      if (actualOutput == expectedOutput) 1 else 0
    }
  }

  override def expectedOutput(
    input: String,
    settings: BinaryTaskCoreSettings
  ): Option[String] = {
    val expectedOutput: Long = toDecimal(input.replaceAll(" ", ""))
    Some(expectedOutput.toString)
  }

  override protected def addExample(withSpace: Boolean)(example: String): String = {
    val expectedOutput: Long = toDecimal(example)
    s"${addSpaces(withSpace)(example)} -> $expectedOutput"
  }

  private def toDecimal(string: String): Long =
    // Throws NumberFormatException for empty or non-binary text, or for values beyond the Long
    // range.
    java.lang.Long.parseLong(string, 2)
}
