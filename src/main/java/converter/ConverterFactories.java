package converter;

import app.adapter.MultiRoleAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory of the API: every reply body goes through the converter role of
 * MultiRoleAdapter, which checks ret, decrypts data and parses it into the declared type.
 */
public final class ConverterFactories extends Converter.Factory {
    /**
     * MultiRoleAdapter type of the reply converter; convert() reads only the target type.
     */
    public static final int CONVERTER = 30;
    public static final ConverterFactories JSON = new ConverterFactories();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new MultiRoleAdapter(CONVERTER, type);
    }
}
