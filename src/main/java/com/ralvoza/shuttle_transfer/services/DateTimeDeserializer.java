/*
 * Gson adapter that ServiceClientLive registers for every Date field. A non-empty string is
 * converted by H.StringDateToDate, and an empty one gives the current time.
 */
package com.ralvoza.shuttle_transfer.services;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ralvoza.shuttle_transfer.helpers.H;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement element, Type type,
                            JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonPrimitive throws when the element is a JSON object or array instead of a string
        // or number.
        String date = element.getAsJsonPrimitive().getAsString();
        if(date != null && !date.equals("")) {
            return H.StringDateToDate(date);
        }
        else {
            // An empty string becomes the current moment rather than null, so this branch never
            // yields a null Date.
            return new Date();
        }
    }
}
