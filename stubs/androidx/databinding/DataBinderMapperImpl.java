// Stand-in for the mapper that the Android Gradle plugin's data-binding compiler generates:
// DataBindingUtil loads it and asks the app's com.gardato.dstorm.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.gardato.dstorm.DataBinderMapperImpl());
    }
}
