/*
 * Parses a pricemultifull JSON response into CCPriceMultiFullRawEntryDTO, keeping only the RAW
 * object nested under one from/to symbol pair. buildGsonConverterFactory binds this deserializer
 * to one pair inside a Gson converter, so a Retrofit built with it decodes responses for that pair
 * only.
 */
package net.ralbenia.cryptochartswidget.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCPriceMultiFullRawEntryDTO;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Deserializer extracting the RAW entry of a pricemultifull response
 * for the given from and to symbols.
 */
public class PriceMultiFullDeserializer implements JsonDeserializer<CCPriceMultiFullRawEntryDTO> {

    private String fSym;
    private String tSym;

    public PriceMultiFullDeserializer(String fSym, String tSym) {
        this.fSym = fSym;
        this.tSym = tSym;
    }


    public static GsonConverterFactory buildGsonConverterFactory(String from, String to) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CCPriceMultiFullRawEntryDTO.class, new PriceMultiFullDeserializer(from, to));
        Gson gson = gsonBuilder.create();
        return GsonConverterFactory.create(gson);
    }

    @Override
    public CCPriceMultiFullRawEntryDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // For from BTC and to USD this reads RAW.BTC.USD; if a key is absent, get returns null and
        // the next getAsJsonObject call throws.
        JsonObject jo = json
                .getAsJsonObject().get("RAW")
                .getAsJsonObject()
                .get(fSym)
                .getAsJsonObject()
                .get(tSym)
                .getAsJsonObject();

        // A plain Gson without the registered adapter maps the inner object; the configured Gson
        // would route this type back into this deserializer.
        return new Gson().fromJson(jo.toString(), CCPriceMultiFullRawEntryDTO.class);
    }
}
