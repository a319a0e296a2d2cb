/*
 * Builds a prompt asking for the counts of ones and zeros in a binary string, gives the expected
 * answer, and scores a model's reply. Scoring reads both counts after their prefixes, falls back
 * to "there are N one" and "and N zero" phrasing, and compares them with counts taken from the
 * input.
 */
package io.elvovik.openaiscala.task.binary

import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings

class CountOnesAndZerosTask(withAssistantSeedPrompt: Boolean = false)
    extends BinaryStringTask[BinaryTaskCoreSettings] {

  /**
   * When enabled, the assistant reply is seeded with the ones prefix.
   */
  override def seedAssistantPrompt = if (withAssistantSeedPrompt) Some(onesPrefix) else None

  private val onesCountAlternativePattern = "there are [\\d]* one".r
  private val zerosCountAlternativePattern = "and [\\d]* zero".r

  /**
   * Formats one example line: the counts come from the unspaced example, while only the displayed
   * string may get spaces.
   */
  override protected def addExample(withSpace: Boolean)(example: String): String = {
    val ones = example.count(_ == '1')
    val zeroes = example.count(_ == '0')
    val addSpacesAux = addSpaces(withSpace)(_)
    s"${addSpacesAux(example)} -> $onesPrefix $ones, $zerosPrefix $zeroes"
  }

  override def generatePrompt(
    input: String,
    settings: BinaryTaskCoreSettings
  ) = {
    s"""In this task you must count the number of ones (1s) and zeros (0s) in a given binary string.${generateExamples(
      settings
    )}
       |
       |Now, count the number of ones (1s) and zeros (0s) in the following string:
       |
       |${addSpaces(settings.withSpaces)(input)}""".stripMargin
  }

  override def expectedOutput(
    input: String,
    settings: BinaryTaskCoreSettings
  ): Option[String] = {
    val ones = input.count(_ == '1')
    val zeroes = input.count(_ == '0')
    // For "1101" this gives the ones prefix with 3, then the zeros prefix with 1.
    Some(s"$onesPrefix $ones, $zerosPrefix $zeroes")
  }

  override def evalResult(
    input: String,
    output: String
  ): Option[Int] = {
    val expectedOnes = input.count(_ == '1')
    val expectedZeros = input.count(_ == '0')

    val actualOnes = extractWoSpacesAux(onesCountPattern, onesPrefix, output).flatMap(_.toIntOption)
    val actualZeros = extractWoSpacesAux(zerosCountPattern, zerosPrefix, output).flatMap(_.toIntOption)

    // alternatives
    val actualOnesFinal = actualOnes.orElse {
      // Used only when the prefix lookup yields no integer.
      extractAux(onesCountAlternativePattern, List("there are "), output)
        .map(
          _.stripSuffix("one").trim.toInt
        )
    }
    val actualZerosFinal = actualZeros.orElse {
      extractAux(zerosCountAlternativePattern, List("and "), output)
        .map(
          _.stripSuffix("zero").trim.toInt
        )
    }

    (actualOnesFinal, actualZerosFinal).zipped.headOption.map {
      case (ones, zeros) =>
        if (ones == expectedOnes && zeros == expectedZeros) 1 else 0
    }
  }
}
