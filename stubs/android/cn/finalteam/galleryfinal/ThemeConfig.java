// Stand-in for the photo picker library's ThemeConfig: the picker's colours and icons.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
	int titleBarBgColor;
	int titleBarTextColor;
	int titleBarIconColor;
	int fabNornalColor;
	int fabPressedColor;
	int checkNornalColor;
	int checkSelectedColor;
	int iconBack;
	int iconRotate;
	int iconCrop;
	int iconCamera;

	private ThemeConfig(Builder b) {
		titleBarBgColor = b.titleBarBgColor;
		titleBarTextColor = b.titleBarTextColor;
		titleBarIconColor = b.titleBarIconColor;
		fabNornalColor = b.fabNornalColor;
		fabPressedColor = b.fabPressedColor;
		checkNornalColor = b.checkNornalColor;
		checkSelectedColor = b.checkSelectedColor;
		iconBack = b.iconBack;
		iconRotate = b.iconRotate;
		iconCrop = b.iconCrop;
		iconCamera = b.iconCamera;
	}

	public static class Builder {
		private int titleBarBgColor;
		private int titleBarTextColor;
		private int titleBarIconColor;
		private int fabNornalColor;
		private int fabPressedColor;
		private int checkNornalColor;
		private int checkSelectedColor;
		private int iconBack;
		private int iconRotate;
		private int iconCrop;
		private int iconCamera;

		public Builder setTitleBarBgColor(int color) {
			titleBarBgColor = color;
			return this;
		}

		public Builder setTitleBarTextColor(int color) {
			titleBarTextColor = color;
			return this;
		}

		public Builder setTitleBarIconColor(int color) {
			titleBarIconColor = color;
			return this;
		}

		public Builder setFabNornalColor(int color) {
			fabNornalColor = color;
			return this;
		}

		public Builder setFabPressedColor(int color) {
			fabPressedColor = color;
			return this;
		}

		public Builder setCheckNornalColor(int color) {
			checkNornalColor = color;
			return this;
		}

		public Builder setCheckSelectedColor(int color) {
			checkSelectedColor = color;
			return this;
		}

		public Builder setIconBack(int res) {
			iconBack = res;
			return this;
		}

		public Builder setIconRotate(int res) {
			iconRotate = res;
			return this;
		}

		public Builder setIconCrop(int res) {
			iconCrop = res;
			return this;
		}

		public Builder setIconCamera(int res) {
			iconCamera = res;
			return this;
		}

		public ThemeConfig build() {
			return new ThemeConfig(this);
		}
	}
}
