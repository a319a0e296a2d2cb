/*
 * Base for tasks on random binary strings. It picks a length within the settings bounds and builds
 * the string with one of the helper distributions. When asked, it renders fixed examples through
 * the abstract addExample. It also defines the ones/zeros prefixes and regexes for reading
 * answers.
 */
package io.elvovik.openaiscala.task.binary

import io.elvovik.openaiscala.task.domain.BinaryTaskSettings
import io.elvovik.openaiscala.task.{CompletionTask, CompletionTaskHelper, RolePrompts}

import scala.util.Random

trait BinaryStringTask[S <: BinaryTaskSettings]
    extends CompletionTask[S]
    with CompletionTaskHelper {

  protected val examples = Seq("010111", "0000", "10100", "111")
  protected val onesPrefix = "ones:"
  protected val zerosPrefix = "zeros:"
  /**
   * Collect patterns accept 0, 1 and whitespace after the prefix; count patterns accept digits and
   * whitespace.
   */
  protected val onesCollectPattern = (onesPrefix + "[01\\s]*").r
  protected val zerosCollectPattern = (zerosPrefix + "[01\\s]*").r
  protected val onesCountPattern = (onesPrefix + "[\\d\\s]*").r
  protected val zerosCountPattern = (zerosPrefix + "[\\d\\s]*").r

  override val rolePrompt = Some(RolePrompts.computingMachine)

  override val hasEvalResult: Boolean = true

  override def generateInput(
    settings: S
  ): String = {
    val stringSize =
      // The length is uniform in [min, max] inclusive; min 3, max 5 gives nextInt(3) + 3, so 3, 4
      // or 5.
      Random.nextInt(settings.maxStringSize - settings.minStringSize + 1) + settings.minStringSize

    if (settings.useDensityUniformDistribution)
      generateInputDensityUniformDistAux(stringSize)
    else
      generateInputUniformDistAux(stringSize)
  }

  /**
   * With spaces, "101" becomes "1 0 1".
   */
  protected def addSpaces(
    withSpace: Boolean
  )(
    s: String
  ): String = if (withSpace) s.mkString(" ") else s

  protected def generateExamples(
    settings: S
  ): String = if (settings.withExamples) {
    val withSpaces = settings.withSpaces
    // Each example is rendered by addExample and joined with newlines.
    s""" Examples:
         |
         |${examples.map(addExample(withSpaces)).mkString("\n")}""".stripMargin
  } else
    ""

  protected def addExample(
    withSpace: Boolean
  )(
    example: String
  ): String
}
