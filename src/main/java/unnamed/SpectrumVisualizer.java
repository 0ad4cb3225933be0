/*
 * Renders byte levels onto a TextureView from its own thread. Each onSurfaceTextureAvailable
 * starts a run thread that sets up EGL on the surface and allocates a texture sampleCount wide and
 * two rows high. The thread then loops until interrupted: it applies pending viewport changes,
 * fills the first row with smoothed levels from audioData and the second with raw bytes from
 * dataSource, uploads them, lets the ShaderRenderer draw, swaps and sleeps. The UI callbacks reach
 * the thread only through negated sizes and interrupts, and textureHolder must be set before setup
 * completes.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.TextureView;

import com.talvotro.motorcar.MyMethods;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class SpectrumVisualizer implements Runnable, TextureView.SurfaceTextureListener {
   /**
    * The current render thread. Each time a surface becomes available, the old thread is
    * interrupted and a new one replaces it.
    */
   public Thread thread;
   public SurfaceTexture surfaceTexture;
   /**
    * A negative value marks a size not yet applied. For example, 1080 is stored as -1080, and the
    * render loop turns it back into 1080 when it sets the viewport.
    */
   public int viewWidth;
   public int viewHeight;
   public EGLDisplay eglDisplay;
   public EGL10 egl;
   public EGLSurface eglSurface;
   public EGLContext eglContext;
   public RendererHolder textureHolder;
   /**
    * Levels from the previous frame; null until the first updateSpectrum, so that frame is not
    * smoothed.
    */
   public float[] smoothedBands;
   public final Context context;
   public final int sampleCount;
   public SpectrumSource dataSource;
   public SpectrumData audioData;
   /**
    * Static, so all instances share it. Each constructor overwrites it with 66 or 33, depending on
    * animScreen.
    */
   public static int sleepMillis = 50;

   public SpectrumVisualizer(Context context, int sampleCount) {
      this.context = context;
      this.sampleCount = sampleCount;
      if (MyMethods.animScreen) {
         sleepMillis = 66;
      } else {
         sleepMillis = 33;
      }
   }

   /**
    * Reads audioData.first as byte pairs and turns each pair into 20*log10 of its power. It then
    * samples bandCount of these levels, clamps them to 0..1, smooths them against the last frame
    * and writes them into output. Nothing happens when audioData is null or bandCount exceeds
    * output.length. Example: 1026 bytes give 512 levels.
    */
   public final void updateSpectrum(int bandCount, byte[] output) {
      SpectrumData audioData = this.audioData;
      if (audioData != null) {
         if (bandCount <= output.length) {
            float[] bands = new float[bandCount];
            byte[] samples = (byte[]) audioData.first;
            int magnitudeCount = samples.length / 2 - 1;
            float[] magnitudes = (float[]) audioData.second;
            if (magnitudes == null || magnitudes.length != magnitudeCount) {
               audioData.second = new float[magnitudeCount];
            }

            // log-scaled magnitude of each pair of values
            for(int bin = 0; bin < magnitudeCount; ++bin) {
               int index = bin * 2;
               float real = samples[index];
               float imaginary = samples[index + 1];
               float power = imaginary * imaginary + real * real;
               float level = 0.0F;
               if (power != 0.0F) {
                  // Zero power keeps level 0 and avoids log10(0). Example: the pair (3, 4) gives
                  // power 25 and a level of about 27.96.
                  level = (float)(Math.log10(power) * 20.0D);
               }

               ((float[]) audioData.second)[bin] = level;
            }

            for(int band = 0; band < bandCount; ++band) {
               // Band b reads level floor(b*magnitudeCount/bandCount) and divides it by 76. With
               // 512 levels and 128 bands, band 10 reads level 40, and a level of 27.96 becomes
               // about 0.368.
               bands[band] = ((float[])audioData.second)[(int)((float)band * 1.0F * (float)magnitudeCount / (float)bandCount)] / 76.0F;
            }

            float max = Float.MIN_VALUE;
            float min = Float.MAX_VALUE;

            for(int band = 0; band < bandCount; ++band) {
               float value = bands[band];
               if (value < 0.0F) {
                  value = 0.0F;
               }

               if (value > 1.0F) {
                  value = 1.0F;
               }

               float[] previous = this.smoothedBands;
               if (previous != null) {
                  float last = previous[band];
                  // drops by at most 0.025 per frame, otherwise blends with the previous value
                  if (last - value > 0.025F) {
                     // Example: last 0.8 and new 0.5 give 0.775.
                     value = last - 0.025F;
                  } else {
                     // Example: last 0.5 and new 0.8 give 0.8*0.25 + 0.5*0.75 = 0.575.
                     value = value * 0.25F + last * 0.75F;
                  }
               }

               if (value > max) {
                  max = value;
               }

               if (value < min) {
                  min = value;
               }

               bands[band] = value;
               // Truncates to 0..255, so 0.5 becomes 127. 1.0 becomes 255, stored as byte -1 with
               // the same bits.
               output[band] = (byte)((int)(value * 255.0F));
            }

            this.smoothedBands = bands;
         }
      }
   }

   @Override
   public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
      // The old thread is interrupted but not waited for. The sizes are stored negated so that the
      // new thread's first frame sets the viewport.
      Thread thread = this.thread;
      if (thread != null && thread.isAlive()) {
         this.thread.interrupt();
      }

      this.thread = new Thread(this);
      this.surfaceTexture = surfaceTexture;
      this.viewWidth = -width;
      this.viewHeight = -height;
      this.thread.start();
   }

   @Override
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
      Thread thread = this.thread;
      if (thread != null && thread.isAlive()) {
         this.thread.interrupt();
      }

      return true;
   }

   @Override
   public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
      // Only records the new size, negated; the render thread applies it on its next frame.
      this.viewWidth = -width;
      this.viewHeight = -height;
   }

   @Override
   public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
   }

   @Override
   public final void run() {
      SurfaceTexture surfaceTexture = this.surfaceTexture;
      // Each setup step must succeed: get the display, initialize it, choose one config, create
      // the context and window surface, and make them current. Any failure leaves madeCurrent
      // false, which skips the loop but still reaches the teardown.
      EGLDisplay display = (this.egl = (EGL10)EGLContext.getEGL()).eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      this.eglDisplay = display;
      boolean madeCurrent;
      EGLSurface ownSurface = null;
      EGLContext ownContext = null;
      if (display != EGL10.EGL_NO_DISPLAY) {
         int[] version = new int[2];
         if (this.egl.eglInitialize(display, version)) {
            int[] configCount = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            int[] configAttributes = new int[]{12352, 4, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
            if (this.egl.eglChooseConfig(this.eglDisplay, configAttributes, configs, 1, configCount)) {
               EGLConfig config;
               if (configCount[0] > 0) {
                  config = configs[0];
               } else {
                  config = null;
               }

               if (config != null) {
                  ownContext = this.eglContext = this.egl.eglCreateContext(this.eglDisplay, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 2, EGL10.EGL_NONE});
                  EGLSurface surface = this.egl.eglCreateWindowSurface(this.eglDisplay, config, surfaceTexture, (int[])null);
                  this.eglSurface = surface;
                  ownSurface = surface;
                  if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                     madeCurrent = this.egl.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext);
                  } else {
                     madeCurrent = false;
                  }
               } else {
                  madeCurrent = false;
               }
            } else {
               madeCurrent = false;
            }
         } else {
            madeCurrent = false;
         }
      } else {
         madeCurrent = false;
      }

      if (madeCurrent) {
         // Two rows of sampleCount bytes: the first for computed levels, the second for dataSource
         // bytes.
         byte[] pixels = new byte[this.sampleCount * 2];
         GLES20.glActiveTexture(33984);
         int[] textures = new int[1];
         GLES20.glGenTextures(1, textures, 0);
         int texture = textures[0];
         GLES20.glBindTexture(3553, texture);
         GLES20.glTexParameterf(3553, 10241, 9728.0F);
         GLES20.glTexParameterf(3553, 10240, 9728.0F);
         GLES20.glTexParameteri(3553, 10242, 33071);
         GLES20.glTexParameteri(3553, 10243, 33071);
         GLES20.glBindTexture(3553, texture);
         GLES20.glTexImage2D(3553, 0, 6409, this.sampleCount, 2, 0, 6409, 5121, ByteBuffer.wrap(pixels));
         RendererHolder holder = this.textureHolder;
         int bandCount = this.sampleCount;
         // A renderer is created only if textureHolder is set by this point. It receives the
         // texture and band count, and its clock starts now.
         if (holder != null) {
            new ArrayList();
            ShaderRenderer renderer = new ShaderRenderer(this.context, texture, bandCount);
            renderer.frameCount = 0;
            renderer.startTime = System.currentTimeMillis();
            holder.renderer = renderer;
         }

         // The interrupt exception clears the flag, so the catch sets it again and this condition
         // ends the loop.
         while(!Thread.currentThread().isInterrupted()) {
            try {
               int width = this.viewWidth;
               if (width < 0) {
                  int height = this.viewHeight;
                  if (height < 0) {
                     // negative sizes mark a pending viewport update
                     GLES20.glViewport(0, 0, this.viewWidth = -width, this.viewHeight = -height);
                  }
               }

               GLES20.glClear(16384);
               GLES20.glClearColor(1.0F, 0.0F, 0.0F, 0.0F);
               this.updateSpectrum(bandCount, pixels);
               SpectrumSource source = this.dataSource;
               if (source != null) {
                  // source.bytes must hold at least bandCount bytes. With no dataSource, the
                  // second row keeps its earlier contents.
                  System.arraycopy((byte[])source.bytes, 0, pixels, bandCount, bandCount);
               }

               GLES20.glActiveTexture(33984);
               GLES20.glBindTexture(3553, texture);
               GLES20.glTexSubImage2D(3553, 0, 0, 0, this.sampleCount, 2, 6409, 5121, ByteBuffer.wrap(pixels));
               RendererHolder currentHolder = this.textureHolder;
               if (currentHolder != null) {
                  ShaderRenderer renderer = (ShaderRenderer)currentHolder.renderer;
                  if (renderer != null) {
                     renderer.draw(this.viewWidth, this.viewHeight);
                  }
               }

               GLES20.glFlush();
               this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
               // While isActive is set, the loop waits one second per frame; otherwise it waits
               // sleepMillis.
               if (MyMethods.isActive) {
                  Thread.sleep(1000L);
               } else {
                  Thread.sleep((long)sleepMillis);
               }
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
            }
         }

         GLES20.glDeleteTextures(1, new int[]{texture}, 0);
      }

      // Unbinds the context, destroys the surface and context only if this run created them, and
      // terminates the display. This also runs after a failed setup.
      if (display != EGL10.EGL_NO_DISPLAY) {
         this.egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
         if (ownSurface != null && ownSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglDestroySurface(display, ownSurface);
         }
         if (ownContext != null && ownContext != EGL10.EGL_NO_CONTEXT) {
            this.egl.eglDestroyContext(display, ownContext);
         }
         this.egl.eglTerminate(display);
      }
   }
}
