package io.elvovik.openaiscala.task

/**
 * A task with generated inputs, the prompts asking for them, and the expected outputs that
 * the completions are evaluated against.
 *
 * @tparam S
 *   task specific settings
 */
trait CompletionTask[S] {

  // prepended to the prompt (fine-tuning) or sent as the system message
  def rolePrompt: Option[String]

  // the start of the answer, given to the model as the assistant's message
  def seedAssistantPrompt: Option[String]

  def hasEvalResult: Boolean

  def generateInput(settings: S): String

  def generatePrompt(
    input: String,
    settings: S
  ): String

  def expectedOutput(
    input: String,
    settings: S
  ): Option[String]

  // Some(1) for a correct output, Some(0) for a wrong one, None when it can't be read
  def evalResult(
    input: String,
    output: String
  ): Option[Int]
}
