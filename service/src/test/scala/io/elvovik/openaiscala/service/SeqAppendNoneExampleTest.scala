/*
 * Runs the example's main with Console output captured and checks the trimmed text: appending None
 * changes nothing.
 */
package io.elvovik.openaiscala.service

import org.junit.Assert.assertEquals
import org.junit.Test

import java.io.ByteArrayOutputStream

class SeqAppendNoneExampleTest {

  @Test def printsTheSeqJoinedWithNone(): Unit = {
    val out = new ByteArrayOutputStream()
    Console.withOut(out)(SeqAppendNoneExample.main(Array.empty))
    assertEquals("List(1, 2, 3)", out.toString.trim)
  }
}
