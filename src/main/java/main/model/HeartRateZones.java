/*
 * Works out a maximum heart rate, either given as text or estimated from age and sex, and two
 * target ranges from it: 60-70% for weight loss and 70-80% for fitness. All arithmetic runs on
 * decimal strings with at most one digit after the point, through the private helpers below. The
 * maximum is cached in maxHeartRate, where "0" means not yet worked out. setAge and setFemale
 * reset that cache so the next getMaxHeartRate recomputes it. Both range getters call
 * getMaxHeartRate first, then multiply by a whole percent and divide by a hundred.
 */
package main.model;

public class HeartRateZones {
	private String maxHeartRate = "0";
	
/*
	Weight Loss
	Target Heart Rate (Max HR % 60-70)

	Maximum Heart Rate Female
	Maximum Heart Rate (214 - (0.8 x Age))

	Maximum Heart Rate Male
	Maximum Heart Rate (209 - (0.7 x Age))
	
	Improve Fitness
	Target Heart Rate (Max HR % 70-80)
*/
	
	private String weightLossRange = "0";
	private String fitnessRange    = "0";
	
	private int age = 0;
	
	private boolean female;
	
	private boolean keepDecimals;
	
	public HeartRateZones(){
		female = true;
		keepDecimals=false;
	}

	public String getMaxHeartRate(){
		// Estimates only when nothing is cached and an age is set, so a value from
		// setMaxHeartRate, with age still 0, is kept. Example, female aged 33: 0.8 x 33 gives
		// "26.4", and 214 - 26.4 gives "187.6".
		if(maxHeartRate.equals("0")&& age != 0){
			if(female){
				maxHeartRate = subtractDecimal("214", multiplyDecimal("0.8", age));
			}else{
				maxHeartRate = subtractDecimal("209", multiplyDecimal("0.7", age));
			}
			
		}
		// Cuts off the fraction rather than rounding, and stores the cut value back, so "187.6"
		// becomes "187" for this and later calls.
		if(!keepDecimals){
			if(maxHeartRate.indexOf(".")>0){
				maxHeartRate = maxHeartRate.substring(0, maxHeartRate.indexOf("."));
			}
		}
		return maxHeartRate;
	}
	
	//Setters
	public void setMaxHeartRate(String text){
		maxHeartRate = text;
	}
	
	public void setAge(int a){
		age = a;
		// Clears the cache so the maximum is estimated again for the new age.
		maxHeartRate = "0";
	}
	
	public void setFemale(boolean fe){
		female = fe;
		maxHeartRate = "0";
	}
	
	public String getWeightLossRange()	{
		String max = getMaxHeartRate();			//Get Max Rate
		// Example with max "190": 190 x 60 = "11400", divided by a hundred gives "114", and the
		// upper bound is "133", so the result is "114-133".
		String n = divideByHundred(multiplyDecimal(max, 60));
		String x = divideByHundred(multiplyDecimal(max, 70));
		if(!keepDecimals){
			if(n.indexOf(".")>0){
				n = n.substring(0, n.indexOf("."));
			}
			if(x.indexOf(".")>0){
				x = x.substring(0, x.indexOf("."));
			}
		}
		weightLossRange = new StringBuffer().append(n).append("-").append(x).toString();
		return weightLossRange;
	}
	
	public String getFitnessRange(){
		String max = getMaxHeartRate();			//Get Max Rate
		String n = divideByHundred(multiplyDecimal(max, 70));
		String x = divideByHundred(multiplyDecimal(max, 80));
		if(!keepDecimals){
			if(n.indexOf(".")>0){
				n = n.substring(0, n.indexOf("."));
			}
			if(x.indexOf(".")>0){
				x = x.substring(0, x.indexOf("."));
			}
		}
		
		fitnessRange = new StringBuffer().append(n).append("-").append(x).toString();
		return fitnessRange;
	}
	
	//Divides n by d, keeping one decimal digit
	private static String formatQuotient(int n, int d){
		// For 264 and 10 this gives "26" and a truncated remainder digit "4", so "26.4"; for 240
		// the digit is 0 and only "24" is returned.
		String a = Integer.toString(n/d);
		String fraction = Integer.toString(((n%d)*10)/d);
		if(fraction.equals("0")){
			return a;
		} else{
			return new StringBuffer().append(a).append(".").append(fraction).toString();
		}
	}
	//Divides a number by 100, keeping one decimal digit
	private static String divideByHundred(String number){
		char[] holder = new char[1];
		if(number.indexOf(".")<0){
			number = new StringBuffer().append(number).append(".0").toString();
		}
		//At least three digits before the point
		while(number.indexOf(".")<3){
			number = new StringBuffer().append("0").append(number).toString();
		}
		// For "11256.0" the point is at index 5, so the digit at index 3 ("5") becomes the one
		// decimal digit and "112" the whole part, giving "112.5"; digits after the point are
		// dropped.
		holder[0]=(number.charAt(number.indexOf(".")-2));
		String n = new String(holder);
		String x = number.substring(0,number.indexOf(".")-2);
		
		if(n.equals("0")){
			return x;
		} else{
			return new StringBuffer().append(x).append(".").append(n).toString();
		}
	}
	
	//Adds an integer to a decimal given as a string.
	private static String addToDecimal(int a, String number){
		int x;
		int n;
		if(number.indexOf(".")>0){
			x = Integer.valueOf(number.substring(0,number.indexOf(".")));
			n = Integer.valueOf(number.substring(number.indexOf(".")+1, number.length()));
		}else{
			x = Integer.valueOf(number);
			n = 0;
		}
		//Add x to a
		x = a+x;
		if(n==0){
			return String.valueOf(x);
		}else{
			return new StringBuffer().append(String.valueOf(x)).append(".").append(String.valueOf(n)).toString();
		}
	}
	
	private static String multiplyDecimal(String number, int a){
		if(number.indexOf(".")>0){
			int x;
			int n;
			// Assumes one digit after the point. Example "187.6" x 60: the parts give 11220 and
			// 360, 360 tenths becomes "36", and the sum is "11256".
			x = Integer.valueOf(number.substring(0,number.indexOf(".")));
			n = Integer.valueOf(number.substring(number.indexOf(".")+1, number.length()));
			
			//Now mutliply them both by a
			x = x*a;
			n = n*a;
			
			//The fractional product is in tenths
            return addToDecimal(x,formatQuotient(n,10));
		} else{
			return String.valueOf(Integer.valueOf(number) * a);
		}
	}
	
	private static String subtractDecimal(String number, String number2){
		int x;
		int n;
		if(number.indexOf(".")>0){
			x = Integer.valueOf(number.substring(0,number.indexOf(".")));
			n = Integer.valueOf(number.substring(number.indexOf(".")+1, number.length()));
		}else{
			x = Integer.valueOf(number);
			n = 0;
		}
		int x2;
		int n2;
		if(number2.indexOf(".")>0){
			x2 = Integer.valueOf(number2.substring(0,number2.indexOf(".")));
			n2 = Integer.valueOf(number2.substring(number2.indexOf(".")+1, number2.length()));
		}else{
			x2 = Integer.valueOf(number2);
			n2 = 0;
		}
		
		x = x - x2;
		n = n - n2;
		
		// Fraction parts are single digits, so a negative difference borrows one from the whole
		// part: 214 - 26.4 gives 188 and -4, returned as "187.6".
		if(n<0){	//Check for negative decimal
			return new StringBuffer().append(String.valueOf(x-1)).append(".").append(String.valueOf(n+10)).toString();
		}else if(n==0){
			return String.valueOf(x);
		} else{
			return new StringBuffer().append(String.valueOf(x)).append(".").append(String.valueOf(n)).toString();
		}
	}
}
