package androidx.databinding;

/**
 * The per-app mapper that DataBindingUtil loads by name; it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ralvoza.shuttle_transfer.DataBinderMapperImpl());
    }
}
