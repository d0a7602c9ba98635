/*
 * Converts objects to JSON text and back through one Jackson mapper that is built and configured
 * once, when the class loads. Each reader returns null for a null text and wraps a Jackson failure
 * in a RuntimeException that carries Jackson's message without the location part. The three
 * readers differ only in how they tell Jackson the target type: a Class, a collection type built
 * from the element class, or a TypeReference. json2ListAppointed forwards to json2List unchanged.
 */
package com.wellebex.lightdb.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.List;

/**
 * JSON conversion with Jackson. Unknown properties are ignored when reading; a malformed text
 * gives a RuntimeException, no text (null) gives null.
 */
public class JsonUtils {

    /**
     * Shared by every method and configured only here. Include.ALWAYS writes null fields as JSON
     * null instead of leaving them out.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.ALWAYS);

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        try {
            // There is no null check here: Jackson writes a null object as the text null.
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON序列化失败: " + e.getOriginalMessage(), e);
        }
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        // Only null gives null. An empty or blank text still reaches Jackson, fails there and ends
        // as a RuntimeException.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON解析失败: " + e.getOriginalMessage(), e);
        }
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // List.class alone would lose the element type, and each element would come back as a map.
        // The collection type keeps it, so "[{...}]" with a Foo class gives a List<Foo>.
        CollectionType type = MAPPER.getTypeFactory().constructCollectionType(List.class, clazz);
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON解析失败: " + e.getOriginalMessage(), e);
        }
    }

    /**
     * A list whose elements are read as the given class.
     */
    public static <T> List<T> json2ListAppointed(String json, Class<T> clazz) {
        return json2List(json, clazz);
    }

    /**
     * For nested generic types that a Class cannot express, such as new TypeReference<Map<String,
     * List<Foo>>>(){}.
     */
    public static <T> T json2GenericObject(String json, TypeReference<T> typeReference) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, typeReference);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON解析失败: " + e.getOriginalMessage(), e);
        }
    }
}
