/*
 * Holds settings for binary string tasks: a case class stores size bounds and three flags,
 * implementing the trait that declares them.
 */
package io.elvovik.openaiscala.task.domain

case class BinaryTaskCoreSettings(
  minStringSize: Int,
  maxStringSize: Int,
  withSpaces: Boolean,
  withExamples: Boolean,
  useDensityUniformDistribution: Boolean
) extends BinaryTaskSettings

trait BinaryTaskSettings {
  def minStringSize: Int
  def maxStringSize: Int
  def withSpaces: Boolean
  def withExamples: Boolean
  def useDensityUniformDistribution: Boolean
}
