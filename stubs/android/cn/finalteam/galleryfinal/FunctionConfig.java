// Stand-in for the photo picker library's FunctionConfig: what one pick allows, chiefly how many photos.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
	boolean enableCamera;
	boolean enableEdit;
	boolean enableCrop;
	boolean enableRotate;
	boolean cropSquare;
	boolean enablePreview;
	int mutiSelectMaxSize;
	boolean forceCrop;
	boolean forceCropEdit;

	private FunctionConfig(Builder b) {
		enableCamera = b.enableCamera;
		enableEdit = b.enableEdit;
		enableCrop = b.enableCrop;
		enableRotate = b.enableRotate;
		cropSquare = b.cropSquare;
		enablePreview = b.enablePreview;
		mutiSelectMaxSize = b.mutiSelectMaxSize;
		forceCrop = b.forceCrop;
		forceCropEdit = b.forceCropEdit;
	}

	public static class Builder {
		private boolean enableCamera;
		private boolean enableEdit;
		private boolean enableCrop;
		private boolean enableRotate;
		private boolean cropSquare;
		private boolean enablePreview;
		private int mutiSelectMaxSize = 9;
		private boolean forceCrop;
		private boolean forceCropEdit;

		public Builder setEnableCamera(boolean v) {
			enableCamera = v;
			return this;
		}

		public Builder setEnableEdit(boolean v) {
			enableEdit = v;
			return this;
		}

		public Builder setEnableCrop(boolean v) {
			enableCrop = v;
			return this;
		}

		public Builder setEnableRotate(boolean v) {
			enableRotate = v;
			return this;
		}

		public Builder setCropSquare(boolean v) {
			cropSquare = v;
			return this;
		}

		public Builder setEnablePreview(boolean v) {
			enablePreview = v;
			return this;
		}

		public Builder setMutiSelectMaxSize(int size) {
			mutiSelectMaxSize = size;
			return this;
		}

		public Builder setForceCrop(boolean v) {
			forceCrop = v;
			return this;
		}

		public Builder setForceCropEdit(boolean v) {
			forceCropEdit = v;
			return this;
		}

		public FunctionConfig build() {
			return new FunctionConfig(this);
		}
	}
}
