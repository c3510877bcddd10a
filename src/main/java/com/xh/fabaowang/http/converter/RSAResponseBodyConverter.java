/*
 * Reads the whole response body as text, prints it to standard output, then parses that text with
 * the Gson adapter. The body is closed whether parsing succeeds or throws.
 */
package com.xh.fabaowang.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class RSAResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  RSAResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {

    String json = value.string();
    System.out.println("devname---body="+json);
    // getBytes and InputStreamReader both use the platform default charset, so the text is read
    // back in the charset it was written in.
    ByteArrayInputStream in = new ByteArrayInputStream(json.getBytes());
    InputStreamReader inputStreamReader = new InputStreamReader(in);
    JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
    try {
      return adapter.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
