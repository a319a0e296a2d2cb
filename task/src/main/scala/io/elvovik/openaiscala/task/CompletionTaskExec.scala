package io.elvovik.openaiscala.task

import io.elvovik.openaiscala.domain.{ChatCompletionRequest, ChatMessage}
import io.elvovik.openaiscala.service.OpenAIService
import io.elvovik.openaiscala.task.domain.{CompletionTaskIO, TextCompletionTaskSettings}

import scala.concurrent.{ExecutionContext, Future}

trait CompletionTaskExec[S] {

  /**
   * Run the task on generated inputs against the chat-completion service.
   *
   * @param settings
   *   model, sampling settings and the number of inputs
   * @param taskSettings
   *   task specific settings
   * @return
   *   inputs with their outputs, expected outputs and evaluations
   */
  def execute(
    settings: TextCompletionTaskSettings,
    taskSettings: S
  ): Future[Seq[CompletionTaskIO]]
}

private class CompletionTaskExecImpl[S](
  service: OpenAIService,
  task: CompletionTask[S]
)(
  implicit ec: ExecutionContext
) extends CompletionTaskExec[S] {

  override def execute(
    settings: TextCompletionTaskSettings,
    taskSettings: S
  ): Future[Seq[CompletionTaskIO]] =
    Future.traverse(1 to settings.count)(_ => executeOnce(settings, taskSettings))

  private def executeOnce(
    settings: TextCompletionTaskSettings,
    taskSettings: S
  ): Future[CompletionTaskIO] = {
    val input = task.generateInput(taskSettings)
    val prompt = task.generatePrompt(input, taskSettings)

    val messages =
      task.rolePrompt.map(ChatMessage("system", _)).toSeq ++
        Seq(ChatMessage("user", prompt)) ++
        task.seedAssistantPrompt.map(ChatMessage("assistant", _))

    service
      .createChatCompletion(
        ChatCompletionRequest(settings.model, messages, settings.maxTokens, settings.temperature, settings.topP)
      )
      .map { response =>
        // the reply continues the seed, and the tasks' patterns look for the seed's prefix
        val reply = response.choices.headOption.map(_.content).getOrElse("")
        val output = task.seedAssistantPrompt.map(_ + " ").getOrElse("") + reply

        val evalMetrics = if (task.hasEvalResult) task.evalResult(input, output) else None
        CompletionTaskIO(input, output, task.expectedOutput(input, taskSettings), evalMetrics)
      }
  }
}

object CompletionTaskExec {

  def apply[S](
    service: OpenAIService,
    task: CompletionTask[S]
  )(
    implicit ec: ExecutionContext
  ): CompletionTaskExec[S] =
    new CompletionTaskExecImpl(service, task)
}
