/*
 * Wraps every controller response body in a Result just before it is written. A body that is
 * already a Result passes through unchanged. A String is turned into the serialized JSON of a
 * Result without data. Any other value, null included, becomes the data of a success Result.
 */
package com.wellebex.lightdb.motion.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.motion.base.Result;

import javax.validation.constraints.NotNull;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@RestControllerAdvice
public class MotionResponseHandle implements ResponseBodyAdvice<Object> {

    private final static Logger log = LoggerFactory.getLogger(MotionResponseHandle.class);

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // Accepting every method and converter means bodies that are already wrapped also reach
        // beforeBodyWrite, which is why it checks for Result first.
        return true;
    }

    @SneakyThrows
    @Override
    public Object beforeBodyWrite(Object body, @NotNull MethodParameter methodParameter, @NotNull MediaType mediaType, @NotNull Class<? extends HttpMessageConverter<?>> aClass, @NotNull ServerHttpRequest request, ServerHttpResponse response) {
        // Returning a Result as is keeps failure Results produced by the exception handler from
        // being nested as the data of a success Result.
        if (body instanceof Result) {
            return body;
        }

        // A String body becomes the message of a Result with no data, written as JSON text
        // because the String converter writes it.
        if (body instanceof String) {
            // @SneakyThrows lets the checked JsonProcessingException from writeValueAsString
            // propagate without a throws clause on the overridden method.
            return OBJECT_MAPPER.writeValueAsString(Result.successWithoutData((String) body));
        }

        return Result.success(body);

    }
}
