package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil creates: it merges the mappers of the project's packages that have
 * data-binding layouts (and, through their collectDependencies, the ones they list).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velsalin.library.videocreation.DataBinderMapperImpl());
    addMapper(new com.velsalin.library.camera.DataBinderMapperImpl());
  }
}
