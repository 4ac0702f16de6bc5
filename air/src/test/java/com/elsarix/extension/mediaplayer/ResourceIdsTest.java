package com.elsarix.extension.mediaplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;

/** The hand-written R classes of the AIR side hold the ids that aapt gave the resource table. */
public class ResourceIdsTest
{
	@Test
	public void handWrittenIdsMatchTheGeneratedOnes() throws Exception
	{
		for (Class<?> r : new Class<?>[] { R.class, com.elsarix.extension.nativewebview.R.class, com.google.android.exoplayer2.ext.mediasession.R.class })
		{
			for (Class<?> type : r.getDeclaredClasses())
			{
				Class<?> generated = Class.forName( "com.elsarix.extension.R$" + type.getSimpleName() );
				for (Field field : type.getDeclaredFields())
				{
					assertEquals( type.getName() + "." + field.getName(), generated.getField( field.getName() ).getInt( null ), field.getInt( null ) );
				}
			}
		}
	}
}
