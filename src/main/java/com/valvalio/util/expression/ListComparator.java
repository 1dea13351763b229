/*
 * Orders objects with nulls last. It compares either the configured fields one after another
 * through reflection, or the objects themselves by numeric value, time, natural order or string
 * form. The result is reduced to -1, 0 or 1 and flipped when descending.
 */
package com.valvalio.util.expression;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Date;

public class ListComparator implements Comparator<Object> {
	/**
	 * 排序方向, true正序<br>
	 * false逆序<br>
	 */
	boolean asc = true;
	
	/**
	 * 进行属性比较的字段组<br>
	 */
	Field[] fields = null;

	/**
	 * 构造函数, 类实例类型匹配，升序
	 */
	public ListComparator() {}

	/**
	 * @param asc: true正序, false逆序.
	 */
	public ListComparator(boolean asc) {
		this.asc = asc;
	}

	/**
	 * @param fields: 进行属性比较的对象组
	 * @param asc: true 正序  false逆序
	 */
	public ListComparator(Field[] fields, boolean asc) {
		this.asc = asc;
		this.fields = fields;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		// These early returns skip the direction flip, so nulls come last in both directions.
		if (obj1 == obj2)
			return 0;
		else if (obj1 == null)
			return 1;
		else if (obj2 == null)
			return -1;

		double rslt = 0;
		if (fields != null) {
			Field[] fields = this.fields;
			// Fields and direction are cleared while comparing field values, so the recursive call
			// compares values ascending; the direction is applied once at the end, after both are
			// restored.
			this.fields = null;
			boolean asc = this.asc;
			this.asc = true;

			try {
				for (Field field : fields) {
					field.setAccessible(true);
					rslt = compare(field.get(obj1), field.get(obj2));
					if (rslt != 0) break;
				}
			} catch (Exception e) {}
			this.fields = fields;
			this.asc = asc;
		} else if (obj1 instanceof Number && obj2 instanceof Number) {
			rslt = ((Number) obj1).doubleValue() - ((Number) obj2).doubleValue();
		} else if (obj1 instanceof Date && obj2 instanceof Date){
			rslt = ((Date) obj1).getTime() - ((Date) obj2).getTime();
		} else if (obj1 instanceof Comparable && obj2 instanceof Comparable) {
			rslt = ((Comparable) obj1).compareTo(obj2);
		} else {
			rslt = obj1.toString().compareTo(obj2.toString());
		}

		// The sign is normalised first, so a difference such as 3 - 5 = -2 becomes -1, and then
		// becomes 1 when descending.
		return (rslt > 0 ? 1 : (rslt < 0 ? -1 : 0)) * (asc ? 1 : -1);
	}
}
