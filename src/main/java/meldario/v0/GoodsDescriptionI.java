package meldario.v0;

/**
 * Validates one tag, whose id is 0; its attributes are those of GoodsDescriptionP.
 */
public class GoodsDescriptionI extends GoodsDescriptionP {
	public final static int		ID_INT_GOODSDESCRIPTIONI				= 0;

	public GoodsDescriptionI(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent);
	}
}
