/*
 * Unlike AndEngine's builder, which implements ITextureAtlasBuilder and bounds its type
 * parameters, this stub leaves S and T unbounded and unused.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: packs the regions into the atlas by
 * splitting the free space as each one is placed (largest first), with the given border spacing,
 * spacing between sources and padding around each source. A region that finds no room fails the
 * build.
 */
public class BlackPawnTextureAtlasBuilder<S, T> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		this.mBorderSpacing = pTextureAtlasBorderSpacing;
		this.mSourceSpacing = pTextureAtlasSourceSpacing;
		this.mSourcePadding = pTextureAtlasSourcePadding;
	}

	public void build(final BitmapTextureAtlas pAtlas, final List<TextureRegion> pRegions) throws TextureAtlasBuilderException {
		final List<TextureRegion> regions = new java.util.ArrayList<TextureRegion>(pRegions);
		regions.sort((a, b) -> Float.compare(b.getWidth() * b.getHeight(), a.getWidth() * a.getHeight()));
		final Node root = new Node(this.mBorderSpacing, this.mBorderSpacing, pAtlas.getWidth() - 2 * this.mBorderSpacing + this.mSourceSpacing,
				pAtlas.getHeight() - 2 * this.mBorderSpacing + this.mSourceSpacing);
		for (final TextureRegion region : regions) {
			final int w = (int) region.getWidth() + 2 * this.mSourcePadding + this.mSourceSpacing;
			final int h = (int) region.getHeight() + 2 * this.mSourcePadding + this.mSourceSpacing;
			final Node node = root.insert(w, h);
			if (node == null) {
				throw new TextureAtlasBuilderException("Could not place a " + region.getWidth() + "x" + region.getHeight() + " source in the atlas.");
			}
			// Only the region's position is set here, whereas AndEngine also adds each source to
			// the atlas and reports its place through the source's callback.
			region.setTexturePosition(node.mX + this.mSourcePadding, node.mY + this.mSourcePadding);
		}
	}

	private static class Node {
		final int mX, mY, mWidth, mHeight;
		Node mChildA, mChildB;
		boolean mUsed;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			this.mX = pX;
			this.mY = pY;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight) {
			if (this.mChildA != null) {
				final Node node = this.mChildA.insert(pWidth, pHeight);
				return node != null ? node : this.mChildB.insert(pWidth, pHeight);
			}
			if (this.mUsed || pWidth > this.mWidth || pHeight > this.mHeight) {
				return null;
			}
			if (pWidth == this.mWidth && pHeight == this.mHeight) {
				this.mUsed = true;
				return this;
			}
			if (this.mWidth - pWidth > this.mHeight - pHeight) {
				this.mChildA = new Node(this.mX, this.mY, pWidth, this.mHeight);
				this.mChildB = new Node(this.mX + pWidth, this.mY, this.mWidth - pWidth, this.mHeight);
			} else {
				this.mChildA = new Node(this.mX, this.mY, this.mWidth, pHeight);
				this.mChildB = new Node(this.mX, this.mY + pHeight, this.mWidth, this.mHeight - pHeight);
			}
			return this.mChildA.insert(pWidth, pHeight);
		}
	}

	public static class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
