/*
 * Evaluates a remainder node the same way AddExpr evaluates addition: both subexpressions write
 * into one shared Element, and the remainder replaces element.target. There is no text branch, so
 * a TextValue or null on either side ends in TypeMismatchException.
 */
package unnamed;

public final class ModExpr extends Expression
{
	public String toString()
	{
		return "" + left + "%" +  right;
	}	
	
	public void onEvent(Element element)
	{
		// a must be captured before right runs, since both write element.target.
		left.onEvent(element);
		
		Object a, b;
		a = element.target;
		
		right.onEvent(element);
		
		b = element.target;	
		
		// Each branch uses Java's %, whose sign follows the dividend a, so -7 % 3 yields -1, not
		// 2.
		if (a instanceof IntValue)
		{
			// Result types match AddExpr's table pair for pair; only the operator differs.
			if (b instanceof IntValue)
				element.target = new IntValue(((IntValue)a).value % ((IntValue)b).value);
			else
				if (b instanceof BitFlags)
					element.target = new IntValue(((IntValue)a).value % ((BitFlags)b).value);			
				else
					if (b instanceof ShortValue)
						element.target = new IntValue(((IntValue)a).value % ((ShortValue)b).value);
					else
						if (b instanceof LongValue)
							element.target =  new LongValue(((IntValue)a).value % ((LongValue)b).value);
						else
							if (b instanceof FloatValue)
								element.target = new FloatValue(((IntValue)a).value % ((FloatValue)b).value);
							else
								throw new TypeMismatchException(a, b);
		}
		
		else
			if (a instanceof BitFlags)
			{
				// BitFlags keeps its type only with BitFlags; e.g. BitFlags % ShortValue gives
				// ShortValue.
				if (b instanceof BitFlags)
					element.target = new BitFlags(((BitFlags)a).value % ((BitFlags)b).value);			
				else
					if (b instanceof IntValue)
						element.target = new IntValue(((BitFlags)a).value % ((IntValue)b).value);
					else
						if (b instanceof ShortValue)
							element.target = new ShortValue(((BitFlags)a).value % ((ShortValue)b).value);
						else
							if (b instanceof LongValue)
								element.target =  new LongValue(((BitFlags)a).value % ((LongValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((BitFlags)a).value % ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}
			
		else
			if (a instanceof LongValue)
			{
				if (b instanceof LongValue)
					element.target =  new LongValue(((LongValue)a).value % ((LongValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new LongValue(((LongValue)a).value % ((BitFlags)b).value);			
					else
						if (b instanceof ShortValue)
							element.target =  new LongValue(((LongValue)a).value % ((ShortValue)b).value);
						else
							if (b instanceof IntValue)
								element.target =  new LongValue(((LongValue)a).value % ((IntValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((LongValue)a).value % ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}

		else
			if (a instanceof ShortValue)
			{
				if (b instanceof ShortValue)
					element.target =  new ShortValue(((ShortValue)a).value % ((ShortValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new ShortValue(((ShortValue)a).value % ((BitFlags)b).value);			
					else
						if (b instanceof IntValue)
							element.target =  new IntValue(((ShortValue)a).value % ((IntValue)b).value);
						else
							if (b instanceof LongValue)
								element.target =  new LongValue(((ShortValue)a).value % ((LongValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((ShortValue)a).value % ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}
		
		else
			if (a instanceof FloatValue)
			{
				// Any pair with a FloatValue gives FloatValue, e.g. 7.5 % 2 yields 1.5.
				if (b instanceof FloatValue)
					element.target =  new FloatValue(((FloatValue)a).value % ((FloatValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new FloatValue(((FloatValue)a).value % ((BitFlags)b).value);			
					else
						if (b instanceof ShortValue)
							element.target =  new FloatValue(((FloatValue)a).value % ((ShortValue)b).value);
						else
							if (b instanceof IntValue)
								element.target =  new FloatValue(((FloatValue)a).value % ((IntValue)b).value);
							else
								if (b instanceof LongValue)
									element.target =  new FloatValue(((FloatValue)a).value % ((LongValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}		
			
		else
			throw new TypeMismatchException(a, b);
	}

}
