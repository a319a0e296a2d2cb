/*
 * Builds a prompt that asks a model to split a binary string into its 1s and its 0s, and grades
 * the reply. generatePrompt joins an intro, the output of generateExamples and the input, with
 * spacing set by settings.withSpaces. evalResult pulls the ones group and the zeros group out of
 * the reply by their prefixes and compares each with the input filtered to that digit.
 * expectedOutput writes the reference answer in the same prefixed format that addExample uses.
 */
package io.elvovik.openaiscala.task.binary
import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings

class CollectOnesAndZerosTask(
  withAssistantSeedPrompt: Boolean = false
) extends BinaryStringTask[BinaryTaskCoreSettings] {

  override def seedAssistantPrompt: Option[String] =
    // When enabled, the assistant reply is seeded with the ones prefix, so the answer starts in
    // the format evalResult parses.
    if (withAssistantSeedPrompt) Some(onesPrefix) else None

  override def generatePrompt(
    input: String,
    settings: BinaryTaskCoreSettings
  ): String = {
    s"""In this task you must collect ones (1s) and zeros (0s) in a given binary string.${generateExamples(
      settings
    )}
       |
       |Now, collect ones (1s) and zeros (0s) in the following string:
       |
       |${addSpaces(settings.withSpaces)(input)}""".stripMargin
  }

  override def evalResult(input: String, output: String): Option[Int] = {
    val expectedOnes = input.filter(_ == '1')
    val expectedZeros = input.filter(_ == '0')

    val actualOnes = extractWoSpacesAux(onesCollectPattern, onesPrefix, output)
    val actualZeros = extractWoSpacesAux(zerosCollectPattern, zerosPrefix, output)

    // Option.zip gives None unless both groups were extracted, so an unparseable reply is None
    // rather than 0; for input "1010" a score of 1 needs exactly "11" and "00".
    actualOnes.zip(actualZeros).map { case (ones, zeros) =>
      if (ones == expectedOnes && zeros == expectedZeros) 1 else 0
    }
  }

  override def expectedOutput(
    input: String,
    settings: BinaryTaskCoreSettings
  ): Option[String] = {
    val ones = input.filter(_ == '1')
    val zeros = input.filter(_ == '0')
    Some(
      s"$onesPrefix ${addSpaces(settings.withSpaces)(ones)}, $zerosPrefix ${addSpaces(settings.withSpaces)(zeros)}"
    )
  }

  /**
   * Counting and refilling gives the same strings as filtering for binary input; example "0110"
   * renders ones "11" and zeros "00".
   */
  override protected def addExample(withSpace: Boolean)(example: String): String = {
    val ones = example.count(_ == '1')
    val zeros = example.count(_ == '0')

    val onesString = Seq.fill(ones)("1").mkString("")
    val zerosString = Seq.fill(zeros)("0").mkString("")

    val addSpacesAux = addSpaces(withSpace)(_)

    s"${addSpacesAux(example)} -> $onesPrefix ${addSpacesAux(onesString)}, $zerosPrefix ${addSpacesAux(zerosString)}"
  }
}
