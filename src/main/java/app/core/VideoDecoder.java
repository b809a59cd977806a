/*
 * Holds the decoding state for one video and the GL objects that turn codec output into readable
 * pixels. OutputSurface creates an EGL pbuffer context and makes it current, and only then builds
 * a TextureRender, because its shader, program and texture calls need a current context. The
 * texture that TextureRender generates backs the SurfaceTexture that the codec's Surface feeds.
 * Frame arrival is signalled through a shared lock and flag, while drawing and readback belong to
 * the thread that built the surface.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The state of one video being turned into bitmaps. FeedDownloader opens the extractor, reads the
 * track's size, duration and frame rate, makes the output surface and configures the codec to
 * render into it; FrameExtractor then feeds the samples through the codec, draws each decoded
 * frame offscreen, reads it back and records its presentation time.
 */
public final class VideoDecoder {
    public final MediaExtractor extractor = new MediaExtractor();
    public MediaCodec codec;
    public OutputSurface outputSurface;
    public int width;
    public int height;
    public long durationUs;
    public int frameRate;
    /** Presentation time of the last frame rendered, in microseconds. */
    public long presentationTimeUs;

    /**
     * An offscreen EGL pbuffer of the video's size, made current on the thread that creates it,
     * and the SurfaceTexture (behind mSurface) that the codec renders into. Each new frame sets
     * frameAvailable and wakes whoever waits on frameSyncObject.
     */
    public static final class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * These two values request an OpenGL ES 2.0 config and context below, which the GLSL
         * shaders in TextureRender require.
         */
        private static final int EGL_OPENGL_ES2_BIT = 4;
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        /**
         * Lock for frameAvailable: onFrameAvailable sets the flag and calls notifyAll while
         * holding it, so a thread waiting for a frame must wait on, and read the flag under, this
         * same lock.
         */
        public final Object frameSyncObject = new Object();
        public boolean frameAvailable;
        public final int width;
        public final int height;
        /** RGBA pixels of one frame, read back with glReadPixels. */
        public final ByteBuffer pixelBuffer;
        public final EGL10 mEgl;
        public EGLDisplay mEglDisplay;
        public EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
        public EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
        public final TextureRender textureRender;
        public final SurfaceTexture surfaceTexture;
        public final Surface mSurface;

        public OutputSurface(int width, int height) {
            this.width = width;
            this.height = height;
            // Four bytes a pixel, so a 1280 by 720 video needs 1280 * 720 * 4 = 3,686,400 bytes.
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);

            mEgl = (EGL10) EGLContext.getEGL();
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // eglInitialize writes the major and minor EGL version into the two-element array,
            // which is then discarded; an absent default display or a failed initialise stops
            // construction.
            if (mEglDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mEglDisplay, new int[2])) {
                throw new RuntimeException("unable to initialise EGL");
            }
            // Eight bits per channel including alpha matches the four-byte pixels of pixelBuffer,
            // and the pbuffer bit asks for an offscreen surface rather than a window.
            int[] attributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only the first matching config is asked for; a count of zero means nothing matched
            // and configs[0] would still be null.
            if (!mEgl.eglChooseConfig(mEglDisplay, attributes, configs, 1, count) || count[0] == 0) {
                throw new RuntimeException("no EGL config for an RGBA pbuffer");
            }
            mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0], EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, configs[0],
                    new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
            // Context and pbuffer must be current on this thread before TextureRender is built,
            // since every GL call there targets the current context; eglGetError's code goes into
            // the message.
            if (mEglContext == EGL10.EGL_NO_CONTEXT || mEglSurface == EGL10.EGL_NO_SURFACE
                    || !mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                throw new RuntimeException("unable to make the EGL pbuffer current: " + mEgl.eglGetError());
            }

            textureRender = new TextureRender();
            // The SurfaceTexture is tied to the external texture just generated, so each codec
            // frame reaches that texture once updateTexImage runs on this context's thread.
            surfaceTexture = new SurfaceTexture(textureRender.textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            mSurface = new Surface(surfaceTexture);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture texture) {
            // SurfaceTexture may call this on a thread other than the one holding the EGL context,
            // which is why the flag is set under the lock; notifyAll wakes every waiter.
            synchronized (frameSyncObject) {
                frameAvailable = true;
                frameSyncObject.notifyAll();
            }
        }
    }

    /** The GL program that draws the external (OES) texture of a frame as a full-screen quad. */
    public static final class TextureRender {
        private static final String VERTEX_SHADER =
                "uniform mat4 uMVPMatrix;\n"
                + "uniform mat4 uSTMatrix;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTextureCoord;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMVPMatrix * aPosition;\n"
                + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                + "}\n";
        /**
         * The extension line and samplerExternalOES are needed to sample the external texture that
         * SurfaceTexture fills; a plain sampler2D cannot read it.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";

        public final float[] mvpMatrix = new float[16];
        public final float[] textureMatrix = new float[16];
        /** x, y, z, u, v for the four corners of a triangle strip: 20 bytes a vertex. */
        public final FloatBuffer vertices;
        public final int program;
        public final int textureId;
        public final int positionHandle;
        public final int textureCoordHandle;
        public final int mvpMatrixHandle;
        public final int textureMatrixHandle;

        public TextureRender() {
            // Positions span -1 to 1 so the strip covers the whole pbuffer; texture coordinates 0
            // to 1 are mapped through uSTMatrix, which starts as identity.
            float[] corners = {
                    -1f, -1f, 0f, 0f, 0f,
                    1f, -1f, 0f, 1f, 0f,
                    -1f, 1f, 0f, 0f, 1f,
                    1f, 1f, 0f, 1f, 1f};
            // 20 floats times 4 bytes gives an 80-byte buffer in native order, the byte order GL
            // reads vertex data in.
            vertices = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertices.put(corners).position(0);
            Matrix.setIdentityM(textureMatrix, 0);

            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            // A link failure throws with the program's info log; compile failures are already
            // caught in loadShader.
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                throw new RuntimeException("could not link program: " + GLES20.glGetProgramInfoLog(program));
            }
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            textureMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            // Bound to the external target rather than GL_TEXTURE_2D, because SurfaceTexture only
            // fills external textures.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            checkGlError("glBindTexture");
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // The external-image extension allows only clamp-to-edge wrapping and non-mipmap
            // filters, and these settings stay within that.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError("glTexParameter");
        }

        public void checkGlError(String op) {
            // glGetError returns and clears one pending error per call, so only one error is
            // reported per check.
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                throw new RuntimeException(op + ": glError " + error);
            }
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A status of zero means compilation failed; the message carries the shader type and
            // the driver's info log.
            if (compiled[0] == 0) {
                throw new RuntimeException("could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }
    }
}
