package com.velrono.android.basicarc.network.http.body;

import android.support.annotation.Nullable;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

/**
 * Helps create complex request bodies for application of data and especially for file upload.
 *
 */
public class MultipartBody implements IRequestBody {

	public static final MediaType FORM = MediaType.parse("multipart/form-data");

	private final List<IRequestBody> mParts;

	private MultipartBody(List<IRequestBody> parts) {
		mParts = parts;
	}

	@Override
	public @Nullable MediaType contentType() {
		return FORM;
	}

	@Override
	public long contentLength() throws IOException {
		long contentLength = 0L;

		if (this.mParts == null){
			return contentLength;
		}

		for (IRequestBody part : this.mParts){
			if (part != null) {
				contentLength += part.contentLength();
			}
		}

		return contentLength;
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws Exception {
		if (this.mParts == null){
			return;
		}

		for(IRequestBody part : this.mParts){
			if (part != null) {
				part.writeTo(dataOutputStream);
			}
		}
		dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END);
	}

	public static final class Builder {

		private final List<IRequestBody> parts = new ArrayList<>();

		/**
		 * Add a multipart body.
		 */
		public Builder addPartBody(IRequestBody body){
			return this.addPart(body);
		}

		/**
		 * Add a form data part to the body.
		 *
		 * @param name The name of the part.
		 * @param value String value.
		 * @return Returns the builder object.
		 */
		public Builder addFormDataPart(String name, String value) {
			return this.addPart(RequestBodyFactory.create(name, value));
		}

		/**
		 * Add a form data part to the body.
		 *
		 * @param name The name of the part.
		 * @param filename The name of the file.
		 * @param contentType The content type.
		 * @param file File data to add.
		 * @return Returns the builder object.
		 */
		public Builder addFormDataPart(String name, @Nullable String filename, MediaType contentType, File file) {
			return this.addPart(RequestBodyFactory.create(name, filename, contentType, file));
		}

		/**
		 * Add a form data part to the body.
		 *
		 * @param name The name of the part.
		 * @param filename The name of the file.
		 * @param contentType The content type.
		 * @param content Data to add.
		 * @return Returns the builder object.
		 */
		public Builder addFormDataPart(String name, @Nullable String filename, MediaType contentType, byte[] content) {
			return this.addPart(RequestBodyFactory.create(name, filename, contentType, content));
		}

		/**
		 * Add a part to the body.
		 *
		 * @param part The request body to be added.
		 * @return Returns the builder object.
		 */
		public Builder addPart(IRequestBody part){
			if (part != null) {
				this.parts.add(part);
			}

			return this;
		}

		/** Builds the {@link MultipartBody} instance. */
		public MultipartBody build() {
			if (this.parts.isEmpty()) {
				throw new IllegalStateException("Multipart body must have at least one part.");
			}
			return new MultipartBody(this.parts);
		}
	}
}
