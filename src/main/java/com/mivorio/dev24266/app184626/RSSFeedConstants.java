/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev24266.app184626;

public final class RSSFeedConstants {
}
