/*
 * Gson factory that wraps whatever adapter Gson would otherwise use for each type. On read, it
 * parses the input into a JsonElement tree, converts that tree with the delegate, and then calls
 * intercept with the model and the raw tree, followed by postDeSerialization. Each hook runs only
 * if the model implements its interface. Writing goes straight to the delegate.
 */
package com.banking.bankinglibrary.model.JSON;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type adapter factory that lets deserialized models intercept the parsed JSON tree
 * ({@link Interceptor}) and run a hook after conversion ({@link IPostConvertible}).
 */
public class PostConversionAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate is the next adapter in line and
        // the wrapper does not recurse into itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Reading the whole tree first lets an Interceptor see JSON keys the model has no
                // field for.
                JsonElement jsonParsed = elementAdapter.read(in);
                // A JSON null yields a null model, and instanceof is false for null, so neither
                // hook runs.
                T jsonModel = delegate.fromJsonTree(jsonParsed);
                if (jsonModel instanceof Interceptor) {
                    ((Interceptor) jsonModel).intercept(jsonModel,jsonParsed);
                }
                // This runs after intercept, so the post-conversion hook sees any changes
                // intercept made.
                if (jsonModel instanceof IPostConvertible) {
                    ((IPostConvertible) jsonModel).postDeSerialization();
                }
                return jsonModel;
            }
        };
    }

    public interface IPostConvertible {

        void postDeSerialization();
    }

    public interface Interceptor {
        <T> void intercept(T model, JsonElement json);
    }

}
