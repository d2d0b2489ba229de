/*
 * Class with no fields or methods.
 */
package com.teldero.bean;

public class CommentData {
}
