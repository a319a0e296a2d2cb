/*
 * Builds a prompt that asks a model to collect only the 1s of a binary string, and grades the
 * reply. The prompt, the expected output and the examples follow the same prefixed format.
 * evalResult also accepts two fallback phrasings.
 */
package io.elvovik.openaiscala.task.binary
import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings

class CollectOnesTask(
  withAssistantSeedPrompt: Boolean = false
) extends BinaryStringTask[BinaryTaskCoreSettings] {

  /**
   * The digit run may be empty, so "are:" with nothing after it still matches.
   */
  private val onesCollectPatternAlternative = "(are|will be|would be):[\\n\\s]*[01\\s]*".r
  private val noOnesCollectPatternAlternative = "there are no ones".r

  override def seedAssistantPrompt: Option[String] =
    if (withAssistantSeedPrompt) Some(onesPrefix) else None

  override def generatePrompt(
    input: String,
    settings: BinaryTaskCoreSettings
  ): String = {
    s"""In this task you must collect ones (1s) in a given binary string.${generateExamples(
      settings
    )}
       |
       |Now, collect ones (1s) in the following string:
       |
       |${addSpaces(settings.withSpaces)(input)}""".stripMargin
  }

  override def evalResult(input: String, output: String): Option[Int] = {
    val expectedOnes = input.filter(_ == '1')

    // fall back to alternative phrasings; "there are no ones" counts as an empty result
    val actualOnes = extractWoSpacesAux(onesCollectPattern, onesPrefix, output) orElse
      // Tried only if the prefixed pattern finds nothing, and the prefix list matches the phrases
      // in the alternative pattern.
      extractWoSpacesAux(onesCollectPatternAlternative, Seq("are:", "will be:", "would be:"), output) orElse
      // Mapping to "" means this phrasing scores 1 only for inputs with no 1s, such as "000".
      extractAux(noOnesCollectPatternAlternative, Seq(), output).map( _ => "")

    // None when no phrasing matched, so the reply is left ungraded instead of scored 0.
    actualOnes.map { ones =>
      if (ones == expectedOnes) 1 else 0
    }
  }

  override def expectedOutput(
    input: String,
    settings: BinaryTaskCoreSettings
  ): Option[String] = {
    val ones = input.filter(_ == '1')
    Some(s"$onesPrefix ${addSpaces(settings.withSpaces)(ones)}")
  }

  /**
   * For example "0110" this gives the example, the ones prefix and "11", each spaced per
   * withSpace.
   */
  override protected def addExample(withSpace: Boolean)(example: String): String = {
    val ones = example.count(_ == '1')
    val onesString = Seq.fill(ones)("1").mkString("")
    val addSpacesAux = addSpaces(withSpace)(_)

    s"${addSpacesAux(example)} -> $onesPrefix ${addSpacesAux(onesString)}"
  }
}
