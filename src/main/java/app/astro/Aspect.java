/*
 * Detects which angular aspect two chart points form, and holds a found aspect between two points
 * with its layers, strength and score. findAspect folds the longitude separation into roughly half
 * a circle and tests it against each enabled aspect's orb in a fixed order. It fills a Placement
 * with the first match. It then recomputes the separation with both points nudged along their
 * speeds through offsetsFor, and compares the two orbs to choose the label. Aspect instances carry
 * a type, orb and label for two points, named by the points' codes, and their layers and scores
 * are filled in later through setters.
 */
package app.astro;

public class Aspect {
	private int fromLayer;
	private int toLayer;
	/**
	 * strength and score change only through their setters; findAspect reports its own figures in
	 * a Placement, not in an Aspect.
	 */
	private double strength;
	private double score;
	private String fromName;
	private String toName;
	private int aspectType;
	private double orb;
	private String label;

	public String getLabel() {
		return label;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getFromLayer() {
		return fromLayer;
	}

	public void setFromLayer(int fromLayer) {
		this.fromLayer = fromLayer;
	}

	public int getToLayer() {
		return toLayer;
	}

	public void setToLayer(int toLayer) {
		this.toLayer = toLayer;
	}

	public double getStrength() {
		return strength;
	}

	public void setStrength(double strength) {
		this.strength = strength;
	}
	
	/**
	 * Returns longitude nudges in radians for the two points. Each nudge is 1.0E-7 in the
	 * direction of its speed's sign, and when both move the same way the one with the larger
	 * magnitude gets twice that. The separation therefore shifts the way the pair's relative
	 * motion would. Example: speeds 1.0 and 0.5 give {2.0E-7, 1.0E-7}; speeds -1.0 and -0.5 give
	 * {-2.0E-7, -1.0E-7}; equal nonzero speeds give {0, 0}, as the separation would not change.
	 */
	public static double[] offsetsFor(double fromSpeed, double toSpeed) {
		if (fromSpeed > 0 && toSpeed > 0) {
			if (fromSpeed > toSpeed) {
				return new double[] {1.0E-7*2, 1.0E-7};
			} else if (fromSpeed < toSpeed) {
				return new double[] {1.0E-7, 1.0E-7*2};
			} else {
				return new double[] {0,0};
			}
		} else if (fromSpeed > 0 && toSpeed < 0) {
			return new double[] {1.0E-7, -1.0E-7};
		} else if (fromSpeed > 0 && toSpeed == 0) {
			return new double[] {1.0E-7, 0};
		} else if (fromSpeed < 0 && toSpeed > 0) {
			return new double[] {-1.0E-7, 1.0E-7};
		} else if (fromSpeed < 0 && toSpeed < 0) {
			if (fromSpeed < toSpeed) {
				return new double[] {-1.0E-7*2, -1.0E-7};
			} else if (fromSpeed > toSpeed) {
				return new double[] {-1.0E-7,-1.0E-7*2};
			} else {
				return new double[] {0,0};
			}
		} else if (fromSpeed < 0 && toSpeed == 0) {
			return new double[] {-1.0E-7, 0};
		} else if (fromSpeed == 0 && toSpeed > 0) {
			return new double[] {0, 1.0E-7};
		} else if (fromSpeed == 0 && toSpeed < 0) {
			return new double[] {0, -1.0E-7};
		} else if (fromSpeed == 0 && toSpeed == 0) {
			return new double[] {0, 0};
		} else {
			// Reached only when a speed is NaN, since every sign combination of two numbers is
			// covered above.
			return new double[] {0, 0};
		}
	}
	
	/**
	 * Finds the first aspect whose orb holds the pair's separation. aspectType holds the aspect in
	 * degrees (0, 30, 45, 60, 72, 90, 120, 135, 144, 150 or 180) and stays -1 when nothing
	 * matches. orb is the distance from exact, in radians. strength is 1 - distance/orb: 1.0 at
	 * exact and near 0 at the orb edge, so orb 0.1 with distance 0.025 gives 0.75.
	 */
	public static Placement findAspect(final Planet pointOne, final Planet pointTwo, final ChartConfig chart3) {
		final Placement match = new Placement();
		// -1 marks no match, and every matching branch below overwrites it.
		match.aspectType = -1;
		// The absolute value makes the result independent of which point comes first.
		double aspectAngle = Math.abs(pointOne.getLongitude() - pointTwo.getLongitude());
		aspectAngle = CoordTimeUtil.normalizeRadians(aspectAngle);
		// A separation above PI plus the conjunction orb, or above threeHalvesPiRadians plus the
		// square orb, is mirrored to fullCircleRadians minus itself, so the tests below measure
		// the shorter way round. Example: longitudes 0.1 and 6.2 give 6.1, mirrored to about
		// 0.183. Values from PI up to PI plus the conjunction orb stay unmirrored.
		if (aspectAngle > Math.PI + chart3.getConjunctionOrb(pointOne, pointTwo) && aspectAngle <= CoordTimeUtil.threeHalvesPiRadians + chart3.getSquareOrb(pointOne, pointTwo)) {
			aspectAngle = CoordTimeUtil.fullCircleRadians - aspectAngle;
		}
		else if (aspectAngle > CoordTimeUtil.threeHalvesPiRadians + chart3.getSquareOrb(pointOne, pointTwo)) {
			aspectAngle = CoordTimeUtil.fullCircleRadians - aspectAngle;
		}
		// Points that AstroTables.isAngle reports skip the motion test. aspectAngle_altSpeed then
		// stays 0, so every fallback branch below leaves the label unset for them.
		boolean checkSpeed = true;
		double aspectAngle_altSpeed = 0;
		if (AstroTables.isAngle(pointOne.getName()) || AstroTables.isAngle(pointTwo.getName())) {
			checkSpeed = false;
		}
		if (checkSpeed) {
			// same angle with both points nudged slightly along their motion
			double[] offsets = offsetsFor(pointOne.speed, pointTwo.speed);
			aspectAngle_altSpeed = Math.abs(pointOne.getLongitude() + offsets[0]-(pointTwo.getLongitude()+offsets[1]));
			aspectAngle_altSpeed = CoordTimeUtil.normalizeRadians(aspectAngle_altSpeed);
			// Same fold as for aspectAngle, so the nudged and current separations are compared in
			// the same range.
			if (aspectAngle_altSpeed > Math.PI + chart3.getConjunctionOrb(pointOne, pointTwo) && aspectAngle_altSpeed <= CoordTimeUtil.threeHalvesPiRadians + chart3.getSquareOrb(pointOne, pointTwo)) {
				aspectAngle_altSpeed = CoordTimeUtil.fullCircleRadians - aspectAngle_altSpeed;
			}
			else if (aspectAngle_altSpeed > CoordTimeUtil.threeHalvesPiRadians + chart3.getSquareOrb(pointOne, pointTwo)) {
				aspectAngle_altSpeed = CoordTimeUtil.fullCircleRadians - aspectAngle_altSpeed;
			}
		}

		// Checks run in a fixed order and the first hit wins: conjunction, sextile, square, trine,
		// opposition, then 30, 72, 45, 135, 144 and 150. Conjunction and the last six need their
		// flag explicitly true, so a null flag turns them off. For sextile, square, trine and
		// opposition a null flag counts as enabled, because the nested conditions descend only
		// when that aspect is explicitly disabled or out of orb.
		if (chart3.a0Enable != null && chart3.a0Enable && Math.abs(aspectAngle) < chart3.getConjunctionOrb(pointOne, pointTwo)) {
			match.aspectType = 0;
			match.orb = Math.abs(aspectAngle);
			match.strength = 1.0 - match.orb / chart3.getConjunctionOrb(pointOne, pointTwo);
			// The label compares the current orb with the orb after the nudge: "a" when the nudged
			// orb is smaller, "s" when it is larger, "e" when they are equal. Example: a current
			// orb of 0.02 and a nudged orb of 0.0199999 give "a". The comparison needs at least
			// one nonzero speed and the nudged separation still inside the orb.
			if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a0Enable != null && chart3.a0Enable && Math.abs(aspectAngle_altSpeed) < chart3.getConjunctionOrb(pointOne, pointTwo)) {			
				double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed);
				if (match.orb > aspectAngle_altSpeed_abs) {
					match.label = "a";
				} else if (match.orb < aspectAngle_altSpeed_abs) {
					match.label = "s";
				} else {
					match.label = "e";
				}
			} else {
				// Reached when the nudged separation left the orb, both speeds are 0, or the
				// motion test was skipped. A positive nudged separation gives "s"; with the test
				// skipped it is 0, so the label stays unset.
				if (aspectAngle_altSpeed > 0) {
					match.label = "s";
				}
			}
		} else if ((chart3.a60Enable != null && !chart3.a60Enable) || !(Math.abs(aspectAngle - CoordTimeUtil.sixtyDegreesRadians) < chart3.getSextileOrb(pointOne, pointTwo))) {
			if ((chart3.a90Enable != null && !chart3.a90Enable) || !(Math.abs(aspectAngle - CoordTimeUtil.rightAngleRadians) < chart3.getSquareOrb(pointOne, pointTwo))) {
				if ((chart3.a120Enable != null && !chart3.a120Enable) || !(Math.abs(aspectAngle - CoordTimeUtil.oneTwentyDegreesRadians) < chart3.getTrineOrb(pointOne, pointTwo))) {
					if ((chart3.a180Enable != null && !chart3.a180Enable) || !(Math.abs(aspectAngle - Math.PI) < chart3.getOppositionOrb(pointOne, pointTwo))) {
						// If none of the six aspects below match, aspectType stays -1 and orb,
						// strength and label are left as Placement created them.
						if (chart3.a30Enable != null && chart3.a30Enable && Math.abs(aspectAngle - CoordTimeUtil.thirtyDegreesRadiansAlt) < chart3.getSemiSextileOrb(pointOne, pointTwo)) {
							// This branch and each one below repeat the conjunction's orb,
							// strength and label steps, using their own target angle and orb
							// getter.
							match.aspectType = 30;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.thirtyDegreesRadiansAlt);
							match.strength = 1.0 - match.orb / chart3.getSemiSextileOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a30Enable != null && chart3.a30Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.thirtyDegreesRadiansAlt) < chart3.getSemiSextileOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.thirtyDegreesRadiansAlt);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						} else if (chart3.a72Enable != null && chart3.a72Enable && Math.abs(aspectAngle - CoordTimeUtil.seventyTwoDegreesRadians) < chart3.getQuintileOrb(pointOne, pointTwo)) {
							match.aspectType = 72;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.seventyTwoDegreesRadians);
							match.strength = 1.0 - match.orb / chart3.getQuintileOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a72Enable != null && chart3.a72Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.seventyTwoDegreesRadians) < chart3.getQuintileOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.seventyTwoDegreesRadians);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						} else if (chart3.a45Enable != null && chart3.a45Enable && Math.abs(aspectAngle - CoordTimeUtil.quarterPiRadians) < chart3.getSemiSquareOrb(pointOne, pointTwo)) {
							match.aspectType = 45;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.quarterPiRadians);
							match.strength = 1.0 - match.orb / chart3.getSemiSquareOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a45Enable != null && chart3.a45Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.quarterPiRadians) < chart3.getSemiSquareOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.quarterPiRadians);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						} else if (chart3.a135Enable != null && chart3.a135Enable && Math.abs(aspectAngle - CoordTimeUtil.threeQuarterPiRadians) < chart3.getSesquiquadrateOrb(pointOne, pointTwo)) {
							match.aspectType = 135;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.threeQuarterPiRadians);
							match.strength = 1.0 - match.orb / chart3.getSesquiquadrateOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a135Enable != null && chart3.a135Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.threeQuarterPiRadians) < chart3.getSesquiquadrateOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.threeQuarterPiRadians);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						} else if (chart3.a144Enable != null && chart3.a144Enable && Math.abs(aspectAngle - CoordTimeUtil.oneFortyFourDegreesRadians) < chart3.getBiquintileTightOrb(pointOne, pointTwo)) {
							// The biquintile uses getBiquintileTightOrb both for the match test
							// and as the divisor for strength.
							match.aspectType = 144;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.oneFortyFourDegreesRadians);
							match.strength = 1.0 - match.orb / chart3.getBiquintileTightOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a144Enable != null && chart3.a144Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneFortyFourDegreesRadians) < chart3.getBiquintileTightOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneFortyFourDegreesRadians);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						} else if (chart3.a150Enable != null && chart3.a150Enable && Math.abs(aspectAngle - CoordTimeUtil.oneFiftyDegreesRadians) < chart3.getQuincunxOrb(pointOne, pointTwo)) {
							match.aspectType = 150;
							match.orb = Math.abs(aspectAngle - CoordTimeUtil.oneFiftyDegreesRadians);
							match.strength = 1.0 - match.orb / chart3.getQuincunxOrb(pointOne, pointTwo);
							if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && chart3.a150Enable != null && chart3.a150Enable && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneFiftyDegreesRadians) < chart3.getQuincunxOrb(pointOne, pointTwo)) {			
								double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneFiftyDegreesRadians);
								if (match.orb > aspectAngle_altSpeed_abs) {
									match.label = "a";
								} else if (match.orb < aspectAngle_altSpeed_abs) {
									match.label = "s";
								} else {
									match.label = "e";
								}
							} else {
								if (aspectAngle_altSpeed > 0) {
									match.label = "s";
								}
							}
						}
					} else {
						match.aspectType = 180;
						// aspectAngle can sit slightly above PI here, because the fold keeps
						// values up to PI plus the conjunction orb. The absolute value keeps
						// orb non-negative.
						match.orb = Math.abs(aspectAngle - Math.PI);
						match.strength = 1.0 - match.orb / chart3.getOppositionOrb(pointOne, pointTwo);
						// The nudged test here accepts a null a180Enable, matching the main
						// opposition test's rule that null means enabled.
						if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && (chart3.a180Enable == null || chart3.a180Enable) && Math.abs(aspectAngle_altSpeed-Math.PI) < chart3.getOppositionOrb(pointOne, pointTwo)) {			
							double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-Math.PI);
							if (match.orb > aspectAngle_altSpeed_abs) {
								match.label = "a";
							} else if (match.orb < aspectAngle_altSpeed_abs) {
								match.label = "s";
							} else {
								match.label = "e";
							}
						} else {
							if (aspectAngle_altSpeed > 0) {
								match.label = "s";
							}
						}
					}
				} else {
					match.aspectType = 120;
					// The orb is the gap to oneTwentyDegreesRadians on either side, so separations
					// just under and just over it are treated alike.
					match.orb = Math.abs(aspectAngle - CoordTimeUtil.oneTwentyDegreesRadians);
					match.strength = 1.0 - match.orb / chart3.getTrineOrb(pointOne, pointTwo);
					if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && (chart3.a120Enable == null || chart3.a120Enable) && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneTwentyDegreesRadians) < chart3.getTrineOrb(pointOne, pointTwo)) {			
						double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.oneTwentyDegreesRadians);
						if (match.orb > aspectAngle_altSpeed_abs) {
							match.label = "a";
						} else if (match.orb < aspectAngle_altSpeed_abs) {
							match.label = "s";
						} else {
							match.label = "e";
						}
					} else {
						if (aspectAngle_altSpeed > 0) {
							match.label = "s";
						}
					}
				}
			} else {
				match.aspectType = 90;
				match.orb = Math.abs(aspectAngle - CoordTimeUtil.rightAngleRadians);
				match.strength = 1.0 - match.orb / chart3.getSquareOrb(pointOne, pointTwo);
				if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && (chart3.a90Enable == null || chart3.a90Enable) && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.rightAngleRadians) < chart3.getSquareOrb(pointOne, pointTwo)) {		
					double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.rightAngleRadians);
					if (match.orb > aspectAngle_altSpeed_abs) {
						match.label = "a";
					} else if (match.orb < aspectAngle_altSpeed_abs) {
						match.label = "s";
					} else {
						match.label = "e";
					}
				} else {
					if (aspectAngle_altSpeed > 0) {
						match.label = "s";
					}
				}
			}
		} else {
			match.aspectType = 60;
			match.orb = Math.abs(aspectAngle - CoordTimeUtil.sixtyDegreesRadians);
			match.strength = 1.0 - match.orb / chart3.getSextileOrb(pointOne, pointTwo);
			if (checkSpeed && (pointOne.speed != 0 || pointTwo.speed != 0) && (chart3.a60Enable == null || chart3.a60Enable) && Math.abs(aspectAngle_altSpeed-CoordTimeUtil.sixtyDegreesRadians) < chart3.getSextileOrb(pointOne, pointTwo)) {
				double aspectAngle_altSpeed_abs = Math.abs(aspectAngle_altSpeed-CoordTimeUtil.sixtyDegreesRadians);
				if (match.orb > aspectAngle_altSpeed_abs) {
					match.label = "a";
				} else if (match.orb < aspectAngle_altSpeed_abs) {
					match.label = "s";
				} else {
					match.label = "e";
				}
			} else {			
				if (aspectAngle_altSpeed > 0) {
					match.label = "s";
				}
			}
		}
		// On no match the caller receives aspectType -1 and must not read orb or strength as
		// meaningful.
		return match;
	}	

	/**
	 * Layers, strength and score are not set here and stay 0 until their setters run. toString
	 * prints the layers.
	 */
	public Aspect(Planet pnt1, Planet pnt2, int asptype, double orb, String label) {
		if (pnt1.getCodeChar() < pnt2.getCodeChar()) {
			fromName = pnt1.getCode();
			toName = pnt2.getCode();			
		}
		else {
			fromName = pnt1.getCode();
			toName = pnt2.getCode();						
		}
		aspectType = asptype;
		this.orb = orb;
		this.label = label;
	}

	public String getFromName() {
		return fromName;
	}

	public String getToName() {
		return toName;
	}

	public int getAspectType() {
		return aspectType;
	}
	
	/**
	 * Names come from AstroTables.lookupName with each layer in brackets, for example A[1]-90-B[2]
	 * for aspectType 90 between a layer 1 and a layer 2 point.
	 */
	public String toString() {
		return AstroTables.lookupName(fromName)+"["+fromLayer+"]"+"-"+aspectType+"-"+AstroTables.lookupName(toName)+"["+toLayer+"]";
	}

}
