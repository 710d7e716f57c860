package app;

/**
 * Texts shown by the screens. The category names are also the resource folders that
 * BmiCanvas.updateBmi loads its images from, so they must match those folder names.
 */
final class Labels {

	/**
	 * The test harness maps MALE to choice 0 and any other gender to choice 1.
	 */
	static final String MALE = "Male";
	static final String FEMALE = "Female";

	/**
	 * CalculateTest compares bmiCategory against these values. HistoryTest expects "Status :
	 * Normal" in the details, so a change here changes saved and tested text.
	 */
	static final String UNDERWEIGHT = "Underweight";
	static final String NORMAL = "Normal";
	static final String OVERWEIGHT = "Overweight";
	static final String OBESE = "Obese";

	// Main menu rows in the order BmiScreen.keyPressed maps them.
	static final String menuInput = "Calculate BMI";
	static final String menuChart = "BMI Chart";
	static final String menuHistory = "History";
	static final String menuMoreApps = "More Apps";
	static final String menuExit = "Exit";

	static final String NAME_LABEL = "Name";
	static final String BMI_LABEL = "BMI";
	static final String WEIGHT_LABEL = "Weight";
	static final String IDEAL_WEIGHT_LABEL = "Ideal Weight";
	static final String CATEGORY_LABEL = "Status";
	/**
	 * This is shown as the ideal weight when there is none, as CalculateTest expects for an
	 * argument of 60.
	 */
	static final String NOT_AVAILABLE = "Not Available";

	// " ! " breaks the line in TextScroller.
	static final String chartText = "BMI Chart ! ! Underweight: below 18.5 ! Normal: 18.5 to 24.9 ! "
			+ "Overweight: 24.9 to 29.9 ! Obese: above 29.9 ! ! BMI is the weight in kilograms "
			+ "divided by the square of the height in metres.";
	static final String titleText = "Enter your details";
	static final String footerText = "Back";

	static final String warningTitle = "Warning";
	static final String warningLine1 = "Please enter your name";
	static final String warningLine2 = "(at least 2 letters)";
	static final String genderWarning = "Please select your gender";
	static final String weightWarning = "Please enter your weight";
	static final String heightWarning = "Please enter your height";
	static final String warningFooter = "Press OK";

	static final String BACK_LABEL = "Back";
	static final String CONTINUE_LABEL = "Continue";
	static final String YES_LABEL = "Yes";
	static final String NO_LABEL = "No";
	static final String LOADING_TEXT = "Loading...";
}
