// Stand-in for android.databinding.DataBinderMapperImpl, the class the data binding compiler
// generates for an app: the merged mapper holding the app's own mapper.
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fennolor.art.studio.DataBinderMapperImpl());
    }
}
