/*
 * A type with no fields that postEventRatingFeedBack's reply is read into, so the reply's JSON
 * content is dropped.
 */
package com.selvelor.selvelor_new.models.response;

public class RatingFeedBackModel {
}
