package androidx.databinding;

/**
 * The mapper DataBindingUtil creates, as the data-binding compiler would generate it: it merges the
 * app's own mapper, which knows every layout the app binds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.gmail.mrt.another.DataBinderMapperImpl());
  }
}
