/*
 * Retrofit converter factory that builds both directions from one Gson instance. Responses go
 * through RSAResponseBodyConverter and request bodies through GsonRequestBodyConverter, each with
 * a Gson adapter for the declared type.
 */
package com.xh.fabaowang.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RSAConverterFactory extends Converter.Factory {
  /**
   * Create an instance using a default {@link Gson} instance for conversion.
   */
  public static RSAConverterFactory create() {
    // Each call creates a new default Gson.
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static RSAConverterFactory create(Gson gson) {
    return new RSAConverterFactory(gson);
  }

  private final Gson gson;

  private RSAConverterFactory(Gson gson) {
    // A null Gson fails here, with a NullPointerException carrying the message gson == null,
    // instead of later during a call.
    Objects.requireNonNull(gson, "gson == null");
    this.gson = gson;
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                    Annotation[] annotations, Retrofit retrofit) {
    // Looks up an adapter for the full declared type, so generic types keep their type arguments.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new RSAResponseBodyConverter<>(gson, adapter);
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
