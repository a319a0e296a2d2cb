/*
 * Holds the marker strings that end a prompt and bound a completion, with one shared default set.
 */
package io.elvovik.openaiscala.task.domain

case class PromptCompletionSeparators(
  promptEnd: String,
  completionStart: String,
  completionEnd: String
)

object PromptCompletionSeparators {
  val Default = PromptCompletionSeparators("\n\n###\n\n", " ", "###")
}
