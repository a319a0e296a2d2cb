/*
 * Runnable demo showing that concatenating None onto a Seq adds no elements.
 */
package io.elvovik.openaiscala.service

object SeqAppendNoneExample extends App {
  val x = Seq(1, 2, 3)
  val y = None

  // None is treated as an empty collection here, so this prints List(1, 2, 3).
  println(x ++ y)
}
