/*
 * Holds fixed role sentences that tasks may use as their rolePrompt.
 */
package io.elvovik.openaiscala.task

object RolePrompts {
  val computingMachine = "You are a brilliant computing machine."
  val mathematician = "You are a brilliant mathematician."
}
