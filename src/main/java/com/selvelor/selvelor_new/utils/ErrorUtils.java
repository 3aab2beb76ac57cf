package com.selvelor.selvelor_new.utils;

import com.selvelor.selvelor_new.models.response.APIError;
import com.selvelor.selvelor_new.network.ServiceGenerator;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Reads the server's error body of a failed response.
 */
public class ErrorUtils {

    private static final String GENERIC_ERROR_MESSAGE = "Something went wrong, please try again.";

    private ErrorUtils() {
    }

    /**
     * @param response a response that is not successful
     * @return the server's error, or a generic one when the body holds no error message; never null
     */
    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter = ServiceGenerator.retrofit()
                .responseBodyConverter(APIError.class, new Annotation[0]);
        APIError error = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                error = converter.convert(errorBody);
            } catch (IOException | RuntimeException e) {
                Logger.e("ErrorUtils", "parseError", e);
            }
        }
        if (error == null || error.message() == null) {
            error = new APIError(response.code(), GENERIC_ERROR_MESSAGE);
        }
        return error;
    }
}
