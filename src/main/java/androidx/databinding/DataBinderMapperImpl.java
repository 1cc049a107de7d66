package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data binding compiler generates it: it merges the
 * app's mapper (and through it the base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registering the app's mapper here lets its generated bindings resolve through this
        // merged mapper.
        addMapper(new miletor.vidname.newstudioapp.DataBinderMapperImpl());
    }
}
