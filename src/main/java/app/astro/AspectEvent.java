/*
 * Holds one aspect result: a code with its translated description, two named parties with genders,
 * a time span, a weight and an integer range with a unit. Callers fill the public fields after
 * construction, then test values against rangeMin..rangeMax or read signedValue.
 */
package app.astro;

import android.text.TextUtils;

/**
 * Astrology aspect.
 */
public class AspectEvent {
	
	public String type;
	public String name;

	/**
	 * Aspect code
	 */
    public String code;
	public String description; // 描述
	public String unit; // "月" counts in months

	public String name1;
	public String name2;

	public String gender1;
	public String gender2;

	public long startTime;
	public long endTime;
	
	/**
	 * Stays 0 unless the two-argument constructor sets it.
	 */
	public double weight = 0;
	
	@Override
	public String toString(){
		return "["+code + "]" + description + " " + rangeMin + " - " + rangeMax
		+ " (" + gender1 + name1 + " " + gender2 + name2 + ")";
	}
	
	/**
	 * Range min value
	 */
	public int rangeMin;
	
	/**
	 * Range max value
	 */
	public int rangeMax;

	/**
	 * Set code and aspect description.
	 * <p>
	 * gender2 and name2 default to "no".
	 * </p>
	 *
	 * @param code aspect code
	 */
	public AspectEvent(String code){
		super();
        // With these defaults toString prints "nono" for the second party until gender2 and name2
        // are set.
        this.gender2 = "no";
        this.name2 = "no";
		
		this.code = code;
		this.description = SymbolTranslator.translate(code);
	}
	public AspectEvent(String code, double weight){
		super();
        this.gender2 = "no";
        this.name2 = "no";

		this.code = code;
		this.description = SymbolTranslator.translate(code);
		this.weight = weight;
	}
	/**
	 * Check if value inside specified range.
	 *
	 * @param value given value
	 * @return true if value inside range
	 */
	public boolean inRange(int value){
		return this.rangeMin <= value && value <= this.rangeMax;
	}
	/**
	 *Check if value inside specified range.
	 * @param exceptValueFrom 
	  	Exception value from rangemin
	 * @param value given value
	 * @param exceptValueTo 
	  	Exception value to rangemax
	 * @return true if value inside range
	 */
	public boolean inRangeExcept(int exceptValueFrom, int value,int exceptValueTo){
		// The except values are compared with the range bounds, not with value: with range 0 to
		// 10, inRangeExcept(0, 5, 10) is false while inRangeExcept(0, 5, 9) is true.
		return this.rangeMin <= value && value <= this.rangeMax&&	!(this.rangeMin == exceptValueFrom&&this.rangeMax==exceptValueTo);
	}
	
	/**
	 * Get the signed value of rangeMax.
	 * <p>
	 * The value is multiplied by 30 when the unit is "月".
	 * </p>
	 *
	 * @return signed value
	 */
	public int signedValue(){
		int result = 0;

		// Only the sign of rangeMax picks the branch, so the result is rangeMax itself, or
		// rangeMax*30 for months: -2 months gives -60, and 5 with any other unit gives 5. rangeMin
		// is not read.
		if(this.rangeMax < 0){

			// if month
			if(TextUtils.equals("月", this.unit)){
				result = - Math.abs(this.rangeMax)*30;
			}else{
				result = - Math.abs(this.rangeMax);
			}

		}else if(this.rangeMax == 0){
			result = 0;
		}else{

			// if month
			if(TextUtils.equals("月", this.unit)){
				result = Math.abs(this.rangeMax)*30;
			}else{
				result = Math.abs(this.rangeMax);
			}
		}
		return result;
	}
}
