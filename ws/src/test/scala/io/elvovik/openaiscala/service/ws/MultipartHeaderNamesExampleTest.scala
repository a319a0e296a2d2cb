/*
 * Captures the example's printed output and checks it is Netty's lowercase header names, one per
 * line.
 */
package io.elvovik.openaiscala.service.ws

import org.junit.Assert.assertEquals
import org.junit.Test

import java.io.ByteArrayOutputStream

class MultipartHeaderNamesExampleTest {

  @Test def printsTheMultipartHeaderNames(): Unit = {
    val out = new ByteArrayOutputStream()
    Console.withOut(out)(MultipartHeaderNamesExample.main(Array.empty))
    assertEquals(Seq("content-disposition", "content-type"), out.toString.linesIterator.toSeq)
  }
}
