/*
 * Decodes video into bitmaps and emits them to a Flowable subscriber. On subscribe it feeds the
 * decoder's MediaCodec with samples from its extractor, releases output buffers for rendering,
 * waits until each frame reaches the SurfaceTexture, draws it with the TextureRender's GL program
 * and reads the pixels back into an ARGB_8888 bitmap. The decoder's presentationTimeUs follows
 * each rendered buffer. The codec, extractor, output surface and GL state are used as already set
 * up; nothing here configures or releases them.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.nio.ByteBuffer;

public final class FrameExtractor implements FlowableOnSubscribe<Bitmap> {
	
	public final VideoDecoder decoder;
	
	/**
	 * Each pass of the outer loop decodes until it has one bitmap or reaches end of stream, then
	 * emits that bitmap. The first pass that yields no bitmap or reaches end of stream ends the
	 * loop, and the emitter is then completed.
	 */
	public final void subscribe(FlowableEmitter<Bitmap> emitter) {
		Bitmap bitmap;
		// End of stream is queued once, and once seen on the output nothing more comes.
		boolean inputDone = false;
		boolean outputDone = false;
		
		do {
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			bitmap = null;
			boolean isEnd = false;
			
			while(!isEnd) {
				// feed the decoder with the next sample
				int inputIndex = inputDone ? -1 : this.decoder.codec.dequeueInputBuffer(1000L);
				// A negative index, from finished input or no free buffer within the 1000
				// microsecond wait, skips feeding but output is still polled.
				if(inputIndex >= 0) {
					ByteBuffer buffer;
					// API 21 and later return one buffer by index; older versions index into the
					// whole input buffer array.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						buffer = this.decoder.codec.getInputBuffer(inputIndex);
					} else {
						buffer = this.decoder.codec.getInputBuffers()[inputIndex];
					}
					
					if(buffer != null) {
						// The size is the number of bytes written at offset 0.
						int size = this.decoder.extractor.readSampleData(buffer, 0);
						if(size < 0) {
							// no more samples: signal end of stream
							this.decoder.codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							// The sample is queued with its presentation time before the extractor
							// advances, so each sample is read once.
							this.decoder.codec.queueInputBuffer(inputIndex, 0, size, this.decoder.extractor.getSampleTime(), 0);
							this.decoder.extractor.advance();
						}
					}
				}
				
				int outputIndex = this.decoder.codec.dequeueOutputBuffer(info, 1000L);
				// Negative results, such as a timeout or a format or buffer change notice, are
				// passed over and the loop polls again.
				if(outputIndex >= 0) {
					boolean render = false;
					// Empty buffers, such as one carrying only the end-of-stream flag, are
					// released without rendering.
					if(info.size != 0) {
						render = true;
					}
					
					this.decoder.codec.releaseOutputBuffer(outputIndex, render);
					if(render) {
						VideoDecoder.OutputSurface outputSurface = this.decoder.outputSurface;
						if(outputSurface != null) {
							// wait until the decoded frame has reached the surface texture
							synchronized(outputSurface.frameSyncObject) {
								while(!outputSurface.frameAvailable) {
									try {
										// Waits up to 2500 ms; if the flag is still unset the wait
										// throws, so a stalled codec errors the subscription
										// instead of hanging.
										outputSurface.frameSyncObject.wait(2500);
										if(!outputSurface.frameAvailable) {
											throw new RuntimeException("frame wait timed out");
										}
									} catch(InterruptedException e) {
										throw new RuntimeException(e);
									}
								}
								// Clearing the flag while holding the lock readies it for the next
								// frame.
								outputSurface.frameAvailable = false;
							}
							outputSurface.textureRender.checkGlError("before updateTexImage");
							// Latches the newest decoded frame into the external texture.
							outputSurface.surfaceTexture.updateTexImage();
						}
						
						outputSurface = this.decoder.outputSurface;
						if(outputSurface != null) {
							VideoDecoder.TextureRender textureRender = outputSurface.textureRender;
							SurfaceTexture surfaceTexture = outputSurface.surfaceTexture;
							textureRender.checkGlError("onDrawFrame start");
							surfaceTexture.getTransformMatrix(textureRender.textureMatrix);
							// flip the image vertically
							float[] matrix = textureRender.textureMatrix;
							// With a y scale of 1 and offset 0 this gives scale -1 and offset 1,
							// mapping t to 1 - t.
							matrix[5] = -matrix[5];
							matrix[13] = 1.0F - matrix[13];
							// Clearing to opaque green first leaves any area the quad misses
							// green.
							GLES20.glClearColor(0.0F, 1.0F, 0.0F, 1.0F);
							GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
							GLES20.glUseProgram(textureRender.program);
							textureRender.checkGlError("glUseProgram");
							GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
							GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureRender.textureId);
							textureRender.vertices.position(0);
							// Each vertex is 5 floats (20 bytes): 3 position values from offset 0
							// and 2 texture coordinates from offset 3.
							GLES20.glVertexAttribPointer(textureRender.positionHandle, 3, GLES20.GL_FLOAT, false, 20, textureRender.vertices);
							textureRender.checkGlError("glVertexAttribPointer maPosition");
							GLES20.glEnableVertexAttribArray(textureRender.positionHandle);
							textureRender.checkGlError("glEnableVertexAttribArray maPositionHandle");
							textureRender.vertices.position(3);
							GLES20.glVertexAttribPointer(textureRender.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, textureRender.vertices);
							textureRender.checkGlError("glVertexAttribPointer maTextureHandle");
							GLES20.glEnableVertexAttribArray(textureRender.textureCoordHandle);
							textureRender.checkGlError("glEnableVertexAttribArray maTextureHandle");
							// An identity MVP draws the quad as given, so only the texture matrix
							// transforms the image.
							Matrix.setIdentityM(textureRender.mvpMatrix, 0);
							GLES20.glUniformMatrix4fv(textureRender.mvpMatrixHandle, 1, false, textureRender.mvpMatrix, 0);
							GLES20.glUniformMatrix4fv(textureRender.textureMatrixHandle, 1, false, textureRender.textureMatrix, 0);
							GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
							textureRender.checkGlError("glDrawArrays");
							GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
						}
						
						outputSurface = this.decoder.outputSurface;
						if(outputSurface != null) {
							outputSurface.pixelBuffer.rewind();
							// Reads width times height RGBA pixels, e.g. 640 by 480 needs
							// 1,228,800 bytes; rewinding before and after lets one buffer be
							// filled and then copied from its start.
							GLES20.glReadPixels(0, 0, outputSurface.width, outputSurface.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, outputSurface.pixelBuffer);
							bitmap = Bitmap.createBitmap(outputSurface.width, outputSurface.height, Bitmap.Config.ARGB_8888);
							outputSurface.pixelBuffer.rewind();
							bitmap.copyPixelsFromBuffer(outputSurface.pixelBuffer);
						} else {
							bitmap = null;
						}
						
						// Set for every rendered buffer, even one that gave no bitmap.
						this.decoder.presentationTimeUs = info.presentationTimeUs;
						if(bitmap != null) {
							isEnd = true;
						}
					}
					
					// End of stream ends both loops, even when this pass produced no bitmap.
					if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						isEnd = true;
						outputDone = true;
					}
				}
			}
			
			if(bitmap != null) {
				emitter.onNext(bitmap);
			}
		} while(bitmap != null && !outputDone);
		
		emitter.onComplete();
	}
	
	public FrameExtractor(VideoDecoder decoder) {
		this.decoder = decoder;
	}
}
