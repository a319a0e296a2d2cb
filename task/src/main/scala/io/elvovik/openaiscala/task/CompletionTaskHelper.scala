/*
 * Generates random binary strings and pulls answers out of completion text for completion tasks.
 * One generator flips a fair coin per character, and the other first draws how many ones to place
 * and then scatters them. Extraction lowercases the text, keeps the last regex match and strips
 * the given prefixes.
 */
package io.elvovik.openaiscala.task

import scala.util.Random
import scala.util.matching.Regex

trait CompletionTaskHelper {

  protected def generateInputUniformDistAux(stringSize: Int): String =
    (1 to stringSize)
      .map(_ => if (Random.nextBoolean()) "1" else "0")
      .mkString("")

  protected def generateInputDensityUniformDistAux(stringSize: Int): String = {
    // The count is uniform over 0 to stringSize inclusive, so every density is equally likely; for
    // size 4, each of 0 to 4 ones has probability 1/5.
    val onesCount = Random.nextInt(stringSize + 1)

    // randomly pick the right amount of positions
    val shuffledIndeces = Random.shuffle(List.range(0, stringSize))
    val onesIndeces = shuffledIndeces.take(onesCount).toSet

    (0 to stringSize - 1)
      .map { index =>
        if (onesIndeces.contains(index)) "1" else "0"
      }
      .mkString("")
  }

  protected def extractAux(
    pattern: Regex,
    prefixes: Seq[String],
    text: String
  ): Option[String] =
    // Only the last match counts. The text is lowercased first, so patterns and prefixes only
    // match in lowercase, and no match gives None.
    pattern
      .findAllIn(
        text.toLowerCase()
      )
      .toList
      .lastOption
      .map { result =>
        // Prefixes are stripped in order, trimming after each one; "ones: 1 0 1" with prefix
        // "ones:" becomes "1 0 1".
        prefixes.foldLeft(result) { case (result, prefix) =>
          result.stripPrefix(prefix).trim
        }
      }

  protected def extractWoSpacesAux(
    pattern: Regex,
    prefixes: Seq[String],
    text: String
  ): Option[String] =
    extractAux(pattern, prefixes, text).map(_.filterNot(_ == ' '))

  protected def extractWoSpacesAux(
    pattern: Regex,
    prefix: String,
    text: String
  ): Option[String] =
    extractWoSpacesAux(pattern, Seq(prefix), text)
}
