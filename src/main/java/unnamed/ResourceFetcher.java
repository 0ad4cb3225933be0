/*
 * Opens a resource by id through the loader, using the given theme and resources, and hands the
 * result to the callback. The opened object is kept in data so that cleanup can close it through
 * the same loader. As a result, cleanup only has work after a successful loadData, and an
 * IOException on close is ignored.
 */
package unnamed;

import android.content.res.Resources;

import java.io.IOException;

public final class ResourceFetcher implements DataSourceFetcher {
   public final Resources.Theme theme;
   public final Resources resources;
   public final ResourceLoaderBase loader;
   public final int resourceId;
   public Object data;

   public ResourceFetcher(Resources.Theme theme, Resources resources, ResourceLoaderBase loader, int resourceId) {
      this.theme = theme;
      this.resources = resources;
      this.loader = loader;
      this.resourceId = resourceId;
   }

   @Override
   public final Class getDataClass() {
      return this.loader.getDataClass();
   }

   @Override
   public final void cleanup() {
      Object data = this.data;
      if (data != null) {
         try {
            this.loader.close(data);
         } catch (IOException e) {
         }

      }
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void loadData(LoadPriority priority, DataCallback callback) {
      try {
         ResourceLoaderBase loader = this.loader;
         Resources.Theme theme = this.theme;
         Resources resources = this.resources;
         Object data = loader.open(this.resourceId, theme, resources);
         this.data = data;
         callback.onDataReady(data);
      } catch (Resources.NotFoundException e) {
         callback.onLoadFailed(e);
      }

   }

   @Override
   public final int getDataSource() {
      return 1;
   }
}
