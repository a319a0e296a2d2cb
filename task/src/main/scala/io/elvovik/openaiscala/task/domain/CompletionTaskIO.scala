/*
 * Records a completion's input and output, with an optional expected output and an optional
 * integer metric.
 */
package io.elvovik.openaiscala.task.domain

case class CompletionTaskIO(
  input: String,
  output: String,
  expectedOutput: Option[String],
  evalMetrics: Option[Int]
)
