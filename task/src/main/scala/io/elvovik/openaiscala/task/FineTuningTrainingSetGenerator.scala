/*
 * Turns a CompletionTask into a stream of JSON Lines prompt/completion pairs for fine-tuning. The
 * companion apply builds the private implementation. Its generate emits count strings, each built
 * independently by generateOnce from a fresh task input. Separators fall back to
 * PromptCompletionSeparators.Default when none are given.
 */
package io.elvovik.openaiscala.task

import akka.stream.scaladsl.Source
import io.elvovik.openaiscala.task.domain.PromptCompletionSeparators
import org.slf4j.{Logger, LoggerFactory}
import play.api.libs.json.Json

trait FineTuningTrainingSetGenerator[S] {

  /**
   * Generate a fine-tuning training set in a form of JSONL (JSON Lines) See https://jsonlines.org/
   *
   * @param count
   *   number of samples to generate
   * @param taskSettings
   *   task specific settings
   * @return
   *   stream of JSONL training samples
   */
  def generate(
    count: Int,
    taskSettings: S
  ): Source[String, _]
}

private class FineTuningTrainingSetGeneratorImpl[S](
  task: CompletionTask[S],
  separators: Option[PromptCompletionSeparators] = None
) extends FineTuningTrainingSetGenerator[S] {

  protected val logger: Logger = LoggerFactory.getLogger("Fine-tuning Training Set Generator")

  private val actualSeparators = separators.getOrElse(PromptCompletionSeparators.Default)

  override def generate(
    count: Int,
    taskSettings: S
  ): Source[String, _] =
    // Emits exactly count samples, each built when the stream pulls it. A count of zero or less
    // gives an empty range and an empty stream.
    Source
      .fromIterator(() => (1 to count).iterator)
      .map(_ => generateOnce(taskSettings))

  private def generateOnce(
    taskSettings: S
  ): String = {

    val input = task.generateInput(taskSettings)

    // A defined role prompt is joined to the task prompt with one space; otherwise nothing is
    // prepended.
    val rolePrompt = task.rolePrompt.map(_ + " ").getOrElse("")
    val prompt = task.generatePrompt(input, taskSettings)
    val finalPrompt = rolePrompt + prompt

    val expectedOutput =
      // A task that gives no expected output for an input fails the stream with this exception.
      task.expectedOutput(input, taskSettings).getOrElse {
        throw new IllegalStateException(s"Expected output is not defined for input: $input")
      }

    // put prompt and completion together
    val jsonContent = Json.obj(
      "prompt" -> (finalPrompt + actualSeparators.promptEnd),
      "completion" -> (actualSeparators.completionStart + expectedOutput + " " + actualSeparators.completionEnd)
    )

    Json.stringify(jsonContent)
  }
}

object FineTuningTrainingSetGenerator {

  def apply[S](
    task: CompletionTask[S],
    separators: Option[PromptCompletionSeparators] = None
  ): FineTuningTrainingSetGenerator[S] =
    new FineTuningTrainingSetGeneratorImpl(task, separators)
}
