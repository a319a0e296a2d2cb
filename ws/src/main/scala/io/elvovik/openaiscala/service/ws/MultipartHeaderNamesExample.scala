/*
 * Prints the Content-Disposition and Content-Type header names from Play's shaded Netty copy.
 */
package io.elvovik.openaiscala.service.ws

import play.shaded.ahc.io.netty.handler.codec.http.HttpHeaderNames

object MultipartHeaderNamesExample extends App {

  println(HttpHeaderNames.CONTENT_DISPOSITION)
  println(HttpHeaderNames.CONTENT_TYPE)

}
