package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Book;

/**
 * Posted once an issue's book.json has been read.
 */
public class ParseBookJsonCompleteEvent {
    private final Book book;

    public ParseBookJsonCompleteEvent(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }
}
