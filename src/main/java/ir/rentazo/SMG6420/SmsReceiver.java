/*
 * Receives incoming SMS broadcasts and checks whether the sender matches one of the stored device
 * numbers; on a match it marks that device active and runs the text through a chain of parsers.
 * Each parser looks for one reply format, writes the fields it recognizes with mshDevice.putValue,
 * and returns a Persian summary or the empty string. getPersianText tries the parsers in a fixed
 * order and stops at the first non-empty result, so earlier parsers take precedence for text that
 * several could match. All state is shared through the static mshDevice calls; the class has no
 * fields of its own.
 */
package ir.rentazo.SMG6420;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.sql.Timestamp;
import java.util.Date;

public class SmsReceiver extends BroadcastReceiver 
{
	/**
	 * Rebuilds the message from the PDUs in the intent extras, then compares the sender with each
	 * stored device number. Both nested try blocks swallow any exception, so a malformed intent or
	 * a parser failure ends handling silently.
	 */
	public void onReceive(Context context, Intent intent) 
	{
		try{
		// Retrieves a map of extended data from the intent.
		final Bundle bundle = intent.getExtras();
		String messageReceived = "";
		try 
		{
			if (bundle != null) 
			{
				
				// The "pdus" extra holds one byte array per message part. A long SMS arrives as
				// several parts, and their bodies are joined in order so the parsers see the full
				// text.
				final Object[] pdusObj = (Object[]) bundle.get("pdus");
				SmsMessage[] msgs = new SmsMessage[pdusObj.length];
				for (int i = 0; i < msgs.length; i++) 
				{
					msgs[i] = SmsMessage.createFromPdu((byte[])pdusObj[i]);
					messageReceived = messageReceived + msgs[i].getMessageBody();
					
				}
				
				// The sender is taken from the first part. If the PDU array is empty, this index
				// throws and the outer catch drops the message.
				String smsSender =  msgs[0].getOriginatingAddress();
				// mshDevice is given the context before the device count and numbers are read from
				// it.
				mshDevice.setAppContext(context);
				int deviceCount=mshDevice.getDeviceCount();
				
				String smsWarning = "Sender="+smsSender;
				// Device ids run from 1 to deviceCount inclusive. With a count of zero, no device
				// matches and nothing is parsed.
				for(int index=1;index<=deviceCount;index++)
				{
					
					String deviceNumber=mshDevice.getDeviceNumberById(index);
					smsWarning = smsWarning + "\n"+"id="+index+" number="+deviceNumber;
					
					// Match the last 10 digits of the sender against the stored number without its leading digit
					if(smsSender.length()>=10)
					{	
						// For a 13-character sender made of "+98" and 10 digits, the last 10
						// characters are compared with an 11-character stored number made of "0"
						// and the same digits, once its first character is dropped. Senders
						// shorter than 10 characters are skipped.
						if(smsSender.substring(smsSender.length()-10).equals(deviceNumber.substring(1)))
						{
							smsWarning = smsWarning + " true";
							// The device is made active before parsing, so the parsers run with it
							// active. If several stored numbers match, each match repeats the
							// parse with its own id.
							mshDevice.setActiveDeviceId(index);
							// Called for the values it writes through mshDevice; the returned
							// summary is not kept here.
							SmsReceiver.getPersianText(messageReceived, context, intent);
							
						}
					}
					
				}
				
			}
		} catch (Exception e) 
		{
		
		}
		}catch (Exception e) 
		{
		
		}
	}
	
	/**
	 * Lowercases and trims the text, then tries each parser in turn and returns the first
	 * non-empty result, or "" when none matches. Order matters: ZoneStatus precedes ZoneChange
	 * because "zone1: ..." also starts with "z" and would otherwise be stored as zone "o".
	 * PhoneNumbers precedes PhoneNumber so that "sa " lists are read as lists.
	 */
	public static String getPersianText(String rmsg, Context context, Intent intent)
	{
		rmsg=rmsg.toLowerCase().trim();
		String msg = rmsg;
		
		// PhoneNumbers, PhoneNumber, TrigerStatus, RelayStatus, Signal and SystemStatus2 have no
		// try block of their own. On short input they throw, the exception lands here, and every
		// later parser is skipped. For a 2-character message, the substring(0,3) in PhoneNumbers
		// is the first uncaught throw, so the method returns the "" left by RelayChange.
		try{
			msg=SmsReceiver.ChangePass(rmsg);
			if(!msg.equals(""))
			return msg;
			msg=SmsReceiver.ZoneStatus(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.ZoneChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.TrigerChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.PowerChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.LineChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.ArmChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.SystemArmStatus(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.SystemStatus(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.RelayChange(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.PhoneNumbers(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.PhoneNumber(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.TrigerStatus(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.RelayStatus(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.Signal(rmsg);
			if(!msg.equals(""))
				return msg;
			msg=SmsReceiver.SystemStatus2(rmsg);
			if(!msg.equals(""))
				return msg;
			// ChargeSMS runs last because, while its time window is open, it accepts any text and
			// returns it whole.
			msg=SmsReceiver.ChargeSMS(rmsg);
			if(!msg.equals(""))
			return msg;
		}
		catch(Exception e)
		{
			
		}
		return msg;

	}

	/**
	 * Parses a relay report that begins with "r1", split on "=". The first three characters of
	 * parts 1 to 6 give outputs r1 to r6. For "r1=off r2=on ...", part 1 is "off r2", giving
	 * "off"; part 2 is "on r3", giving "on ", which is stored trimmed as "on". Fewer than eight
	 * parts throws to getPersianText.
	 */
	private static String RelayStatus(String rmsg) {
		String msg = "";
		String tmp = rmsg.substring(0,2);
		if(tmp.equals("r1"))
		{
			String[] atmp = rmsg.split("=");
			for (int i=0;i<6;i++)
			{
				tmp=atmp[i+1].substring(0,3);
				// The raw token is stored, while the summary uses the Persian label. Any token
				// other than "off" counts as on.
				mshDevice.putValue("r"+(i+1), tmp.trim());
				if(tmp.equals("off"))
					tmp="غیر فعال";
				else
					tmp="فعال";
				msg = msg + "\n"+"\r خروجی "+(i+1) +" : "+ tmp + " است.";
			}
			// Part 7 is read from index 1, skipping one leading character. "arm" maps to on, "hal"
			// to half, and anything else to off.
			tmp=atmp[7].substring(1,4);
			if(tmp.equals("arm"))
			{
				mshDevice.putValue("arm", "on");
				tmp="فعال";
			}
			else if(tmp.equals("hal"))
			{
				mshDevice.putValue("arm", "half");
				tmp="نیمه فعال ";
			}
			else
			{
				mshDevice.putValue("arm", "off");
				tmp="غیر فعال";
			}
			msg = msg + "\n"+"\r دزدگیر : "+ tmp + " است.";
			return msg;
			
		}
		else
			return msg;
		
	
	}

	/**
	 * Splits on "system" and reads the word that follows. It first checks characters 1–3 of the
	 * remainder, which fits text like "system arm". It then checks characters 4–6, which fits
	 * "system is arm": the remainder " is arm" holds "arm" there. Returns "" when "system" is
	 * absent or neither position holds dis, hal or arm.
	 */
	private static String SystemStatus2(String rmsg) {
		String msg = "";
		// system dis , system hal  -- system arm
		String[] atmp = rmsg.split("system");
		if(atmp.length>1)
		{
			String tmp = atmp[1].substring(1,4);
			if (tmp.equals("dis"))
			{
				mshDevice.putValue("arm", "off");
				// Only the dis and arm branches also set in5; the half branches leave in5
				// unchanged.
				mshDevice.putValue("in5", "غیر فعال");
				msg = "دزدگیر غیرفعال";
			}	
			else if (tmp.equals("hal"))
			{
				mshDevice.putValue("arm", "half");
				msg = "دزدگیر نیمه فعال";
			}	
			else if (tmp.equals("arm"))
			{
				mshDevice.putValue("arm", "on");
				mshDevice.putValue("in5", "فعال");
				msg = "دزدگیر فعال";
			}	
			else
			{
				tmp = atmp[1].substring(4,7);
				if(tmp.equals("dis"))
				{
					mshDevice.putValue("arm", "off");
					mshDevice.putValue("in5", "غیر فعال");
					msg = "دزدگیر غیرفعال";
				}
				else if (tmp.equals("arm"))
				{
					mshDevice.putValue("arm", "on");
					mshDevice.putValue("in5", "فعال");
					msg = "دزدگیر فعال";	
				}
				else if (tmp.equals("hal"))
				{
					mshDevice.putValue("arm", "half");
					msg = "دزدگیر نیمه فعال";
				}	
			}
			return msg;
		}
		else
			return msg;

	}

	/**
	 * Parses a report that begins with "triger", split on ":". Parts 1–4 are triggers in1–in4,
	 * part 5 is the line (in6), part 6 is the power (in7) and part 7 is the alarm mode. Parts 1–6
	 * are judged by characters 1–3, so each value follows one separator character, as in " off".
	 * in1–in7 are stored as Persian labels, not as on/off.
	 */
	private static String TrigerStatus(String rmsg) {
		String msg = "";
		String tmp = rmsg.substring(0,6);
		if(tmp.equals("triger"))
		{
			String[] atmp = rmsg.split(":");
			msg=""; 
			for(int i=0;i<4;i++)
			{
				if(atmp[i+1].substring(1,4).equals("off"))
					tmp="غیر فعال";
				else
					tmp="فعال";
				msg = msg + "\n"+"\r تریگر "+(i+1) +" : "+ tmp + " است.";
				mshDevice.putValue("in"+(i+1), tmp);
			}
			//line - on   
			if(atmp[5].substring(1,4).equals("off"))
				tmp="قطع";
			else
				tmp="وصل";
			mshDevice.putValue("in6", tmp);
			msg = msg + "\n"+"\r خط : "+ tmp + " است.";
			//power - on
			if(atmp[6].substring(1,4).equals("off"))
				tmp="قطع";
			else
				tmp="وصل";
			mshDevice.putValue("in7", tmp);
			msg = msg + "\n"+"\r برق : "+ tmp + " است.";

			// The whole trimmed part 7 must equal "disarm" or "halfar" exactly. Any other text
			// falls into the armed branch.
			tmp=atmp[7].trim();
			if(tmp.equals("disarm"))
			{
				tmp="غیر فعال";
				mshDevice.putValue("in5", tmp);
				mshDevice.putValue("arm", "off");
			}
			else if(tmp.equals("halfar"))
			{
				mshDevice.putValue("arm", "half");
				tmp="دزدگیر نیمه فعال";
				
			}
			else
			{		
				tmp="فعال";
				mshDevice.putValue("in5", tmp);
				mshDevice.putValue("arm", "on");
			}
				
			
			msg = msg + "\n"+"\r دزدگیر : "+ tmp + " است.";
			return msg;
		}
		else
			return msg;
	}

	/**
	 * Handles a single number line such as "sa1: ..." that PhoneNumbers declined. The two letters
	 * pick the list (SA, GA or LA), the character at index 2 is the slot, and the number starts at
	 * index 5, after the slot, the colon and one space. For "sa1: " plus a number, key "SA1"
	 * receives the number. Input shorter than 5 characters throws to the caller.
	 */
	private static String PhoneNumber(String rmsg) {
		String msg = "";
		
		String part = rmsg.substring(0,2);
		String type="";
		if(part.equals("sa"))
		{
			type="SA";
		}
		if(part.equals("ga"))
		{
			type="GA";
		}
		if(part.equals("la"))
		{
			type="LA";
		}
		if(!type.equals(""))
		{
			part = rmsg.substring(5).trim();
			msg=type+rmsg.substring(2,3)+":"+part;
			mshDevice.putValue(type+rmsg.substring(2,3), part);
			return msg;
		}
		else
			return msg;
	}
	
	/**
	 * Handles a list of numbers whose first three characters are "s0:", "g0:", "l0:", or one of
	 * the two-letter prefixes followed by a space. Line breaks become spaces and a space is
	 * appended before splitting on ":", so each number is followed by the label of the next entry.
	 */
	private static String PhoneNumbers(String rmsg) {
		String msg = "";
		String part = rmsg.substring(0,3);
		String type="";
		if(part.equals("s0:") || part.equals("sa "))
		{
			type="SA";
		}
		if(part.equals("g0:") || part.equals("ga "))
		{
			type="GA";
		}
		if(part.equals("l0:") || part.equals("la "))
		{
			type="LA";
		}
		if(!type.equals(""))
		{
			rmsg = rmsg.replace('\r',' ').replace('\n', ' ');
			msg = "";
			String[] atmp = (rmsg+ " ").split(":");
			// Each segment after a colon is a number followed by a label. For the first nine
			// segments, the last two characters (the next entry's label) are dropped: "111 s1"
			// becomes "111 " and is stored trimmed under "SA0". From the tenth segment on, the
			// whole segment is kept, and segments of two characters or fewer become empty.
			for(int i=0;i<atmp.length-1;i++)
			{
				part = atmp[i+1];
				if(part.length()>2 && i<9)
					part = part.substring(0,part.length()-2);					
				else
				{	if(part.length()>2)
						part = part.substring(0,part.length());
					else
						part="";
				}
				// Text from a following "triger" or "trg" report is cut off so it is not stored as
				// part of the number.
				part = part.split("triger")[0];
				part = part.split("trg")[0];
				msg = msg + "\n"+"\r "+i + " : " + part;
				
				// PhoneDate is rewritten with the current time on every entry, so it ends up
				// holding the time of this message.
				mshDevice.putValue("PhoneDate", new Timestamp(new Date().getTime()).toString());
				mshDevice.putValue(type+i, part.trim());
			}
			return msg;
		}
		else
			return msg;
	}
	
	/**
	 * Reads a "+csq" reply: the signal figure is the text from index 6 up to the first comma. For
	 * "+csq: 17,0" that is "17", which is above 15 but not above 18, so it gets the second-best
	 * label. A figure that is not a number throws NumberFormatException to the caller.
	 */
	private static String Signal(String rmsg) {
		String msg = "";
		String part = rmsg.substring(0,4);
		if(part.equals("+csq"))
		{
			String value = rmsg.substring(6).split(",")[0];
			Float signal = Float.parseFloat(value);
			
			if(signal> 18)
				msg="آنتن دهی خیلی خوب";
			else if(signal>15)
				msg="آنتن دهی خوب";
			else if(signal>13)
				msg="آنتن دهی متوسط";
			else if(signal>10)
				msg="آنتن دهی ضعیف";
			else if(signal>5)
				msg="آنتن دهی خیلی ضعیف";
			else
				msg="بدون آنتن";
			
			// The figure is stored as a number, together with the time it was received.
			mshDevice.putValue("Signal", signal);
			mshDevice.putValue("SignalDate", new Timestamp(new Date().getTime()).toString());
			
			return msg;
			
		}
		else
		{
			return msg;
		}
	}

	/**
	 * Accepts text starting with "new pass" and stores characters 10–13 as the password. For "new
	 * pass: " followed by four characters, index 10 is the first of those four. Shorter text
	 * throws inside and yields "".
	 */
	private static String ChangePass(String rmsg) {
		String msg = "";
		try{
		
		String part = rmsg.substring(0,8);
		if(part.equals("new pass"))
		{
			part = rmsg.substring(10,14);
			mshDevice.putValue("password", part);
			return "کلمه عبور تغییر کرد";
		}
		else
			return msg;
		}
		catch(Exception err)
		{
			return msg;
		}
	}
	
	/**
	 * Returns the whole message only while the stored ChargeSMSdate lies more than a second in the
	 * future; otherwise it returns "". The stored value is read with the current time as its
	 * default, so with nothing stored the check fails. A matched text is stored as ChargeTXT, with
	 * the time as ChargeDate.
	 */
	private static String ChargeSMS(String rmsg) {
		String msg = "";
		try
		{
			java.sql.Date ld = new java.sql.Date(System.currentTimeMillis()+1000);
			java.sql.Date nd = new java.sql.Date(mshDevice.getValue("ChargeSMSdate", System.currentTimeMillis()));
			if(nd.after(ld))
			{
				msg = rmsg;
				mshDevice.putValue("ChargeDate", new Timestamp(new Date().getTime()).toString());
				mshDevice.putValue("ChargeTXT", msg);
			}	
		}
		catch(Exception e)
		{
			
		}
		return msg;
		
	}
	
	/**
	 * For text starting with "relay", the character at index 5 is the output number. "on/off" is
	 * tested last so that it overrides the plain "on" match, which the same text also contains.
	 */
	private static String RelayChange(String rmsg) {
		String msg = "";
		try{
			
			String tmp = rmsg.substring(0,5);
			if(tmp.equals("relay"))
			{
				msg = "خروجی " + rmsg.substring(5,6);
				if(rmsg.indexOf("on") != -1)
					tmp="فعال";
				else if( rmsg.indexOf("off") != -1)
					tmp="غیر فعال";
				if(rmsg.indexOf("on/off") != -1)
					tmp="لحظه ای";
				
				msg =  msg + tmp + " است";
				
				return msg;
			}
			
			return msg;
			
			}
			catch(Exception err)
			{
				return msg;
			}
	}
	
	/**
	 * Parses a full status report starting with "system", split on ":". Exactly seven parts means
	 * the arming source follows "by ". Any other count means the source keyword sits in part 1 and
	 * the arming info in part 2, followed by up to three outputs and optional language and secret
	 * fields. When a part is missing, each try block returns the summary built so far, so later
	 * fields keep their old stored values.
	 */
	@SuppressWarnings("unused")
	private static String SystemStatus(String rmsg) {
		String msg = "";
		try{
			
			String tmp = rmsg.substring(0,6);
			if(tmp.equals("system"))
			{
				String[] atmp = rmsg.split(":");
				if (atmp.length == 7)
				{
					tmp = atmp[1].substring(1,4);
					msg="";
					try
					{
						if (tmp.equals("arm"))
						{
							msg = msg + "دزدگیر فعال"+"\n\r";
							mshDevice.putValue("arm", "on");
						}
						else if (tmp.equals("hal"))
						{
							mshDevice.putValue("arm", "half");
							msg = msg + "دزدگیر نیمه فعال";
						}
						else
						{
							msg = msg + "دزدگیر غیرفعال"+"\n\r";
							mshDevice.putValue("arm", "off");
						}
						
						// The text after "by " starts with a source letter, then an id that ends
						// at the next space. "c" is a call, "s" is an sms, and anything else is a
						// remote; "c12 ..." gives a call with info "12".
						tmp = rmsg.split("by ")[1];
						if (tmp.indexOf('c') == 0)
						{
							mshDevice.putValue("armType", "call");
							msg = msg + "با تماس"+"\n\r";
							tmp=tmp.substring(1, tmp.indexOf(" "));
							msg = msg + tmp+"\n\r";
						}
						else if (tmp.indexOf('s') == 0)
						{
							mshDevice.putValue("armType", "sms");
							msg = msg + "با اس ام اس"+"\n\r";
							tmp=tmp.substring(1, tmp.indexOf(" "));
							msg = msg + tmp+"\n\r";
						}
						else
						{
							mshDevice.putValue("armType", "remote");
							msg = msg + "با  ریموت"+"\n\r";
							tmp=tmp.substring(1, tmp.indexOf(" "));
							// A remote id is replaced by the name stored under "remote<id>name"
							// when one exists; otherwise the id itself is kept.
							tmp = mshDevice.getValue("remote"+tmp+"name", tmp);
							msg = msg + tmp+"\n\r";
						}
						mshDevice.putValue("armInfo", tmp);
					}
					catch(Exception e)
					{return msg;}
					
					try
					{
						// Power, line and outputs are judged by characters 1–2 of each part, so "
						// on" reads as on and " off" (which gives "of") reads as off.
						tmp =  atmp[2].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "برق وصل"+"\n\r";
							mshDevice.putValue("power", "on");
						}
						else
						{
							msg = msg + "برق قطع"+"\n\r";
							mshDevice.putValue("power", "off");
						}	
						
						tmp =  atmp[3].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خط تلفن وصل"+"\n\r";
							mshDevice.putValue("line", "on");
						}
						else
						{
							msg = msg + "خط تلفن قطع"+"\n\r";
							mshDevice.putValue("line", "off");
						}	
						
						tmp =  atmp[4].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خروجی 1 فعال"+"\n\r";
							mshDevice.putValue("r1", "on");
						}
						else
						{
							msg = msg + "خروجی 1 غیر فعال"+"\n\r";
							mshDevice.putValue("r1", "off");
						}
						
						tmp =  atmp[5].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خروجی 2 فعال"+"\n\r";
							mshDevice.putValue("r2", "on");
						}
						else
						{
							msg = msg + "خروجی 2 غیرفعال"+"\n\r";
							mshDevice.putValue("r2", "off");
						}
						
						
						
					}
					catch(Exception e){return msg;}
					
				}
				else
				{
					tmp = atmp[1].substring(1,4);
					msg="";
					try
					{
						if (tmp.equals("arm"))
						{
							msg = msg + "دزدگیر فعال"+"\n\r";
							mshDevice.putValue("arm", "on");
						}
						else if (tmp.equals("hal"))
						{
							mshDevice.putValue("arm", "half");
							msg = "دزدگیر نیمه فعال";
						}
						else
						{
							msg = msg + "دزدگیر غیرفعال"+"\n\r";
							mshDevice.putValue("arm", "off");
						}
						
						tmp = atmp[1];
						if(tmp.indexOf("sms")!=-1)
						{
							msg = msg + "با اس ام اس"+"\n\r";
							mshDevice.putValue("armType", "sms");
							tmp = atmp[2];
							tmp=tmp.substring(0, tmp.indexOf(" "));
							mshDevice.putValue("armInfo", tmp);
						}
						else if(tmp.indexOf("call")!=-1)
						{
							msg = msg + "با تماس"+"\n\r";
							mshDevice.putValue("armType", "call");
							tmp = atmp[2];
							tmp=tmp.substring(0, tmp.indexOf(" "));
							mshDevice.putValue("armInfo", tmp);
						}
						else if(tmp.indexOf("keypad")!=-1)
						{
							msg = msg + "با کیپد"+"\n\r";
							mshDevice.putValue("armType", "keypad");
							tmp = atmp[2];
							tmp=tmp.substring(0, tmp.indexOf(" "));
							mshDevice.putValue("armInfo", tmp);
						}
						else
						{
							msg = msg + "با ریموت"+"\n\r";
							mshDevice.putValue("armType", "remote");
							tmp=atmp[2];
							tmp=tmp.substring(0, tmp.indexOf(" "));
							tmp = mshDevice.getValue("remote"+tmp+"name", tmp);
							msg = msg + tmp+"\n\r";
							mshDevice.putValue("armInfo", tmp);
						}
						
						
						tmp =  atmp[3].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "برق وصل"+"\n\r";
							mshDevice.putValue("power", "on");
						}
						else
						{
							msg = msg + "برق قطع"+"\n\r";
							mshDevice.putValue("power", "off");
						}	
						
						tmp =  atmp[4].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خروجی 1 فعال"+"\n\r";
							mshDevice.putValue("r1", "on");
						}
						else
						{
							msg = msg + "خروجی 1 غیر فعال"+"\n\r";
							mshDevice.putValue("r1", "off");
						}
						
						tmp =  atmp[5].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خروجی 2 فعال"+"\n\r";
							mshDevice.putValue("r2", "on");
						}
						else
						{
							msg = msg + "خروجی 2 غیرفعال"+"\n\r";
							mshDevice.putValue("r2", "off");
						}
						
						tmp =  atmp[6].substring(1, 3);
						if(tmp.equals("on"))
						{
							msg = msg + "خروجی 3 فعال"+"\n\r";
							mshDevice.putValue("r3", "on");
						}
						else
						{
							msg = msg + "خروجی 3 غیرفعال"+"\n\r";
							mshDevice.putValue("r3", "off");
						}
	
					}
					catch(Exception e){return msg;}
					
					try
					{
						// Parts 8 and 9 are optional. Language is 0 when part 8 reads "en" and 1
						// otherwise; secret is 1 when part 9 reads "on".
						if(atmp.length > 8)
						{
							tmp =  atmp[8].substring(1, 3);
							if(tmp.equals("en"))
							{
								mshDevice.putValue("language", 0);	
							}
							else
							{
								mshDevice.putValue("language", 1);
							}
							
						}
						if(atmp.length > 9)
						{

							tmp = atmp[9].substring(1, 3);
							if(tmp.equals("on"))
							{
								mshDevice.putValue("secret", 1);
							}
							else
							{
								mshDevice.putValue("secret", 0);
							}
						}

					}
					catch(Exception e){return msg;}
				}
				
				// These overrides run after both forms. "halfarm" anywhere forces half mode, and
				// "keypad-user" forces keypad arming by the main user, whatever the parts said.
				try
				{
					if (rmsg.indexOf("halfarm")!=-1)
					{
						mshDevice.putValue("arm", "half");
					}
					if (rmsg.indexOf("keypad-user")!=-1)
					{
						mshDevice.putValue("armType", "keypad");
						mshDevice.putValue("armInfo", "Main User");
					}
					
					return msg;
				}
				catch(Exception e){}
				return msg;
			}	
			else
			{
				// Even when the text does not start with "system", a "halfarm" mention still sets
				// half mode, but "" is returned so the chain continues.
				try
				{
					if (rmsg.indexOf("halfarm")!=-1)
					{
						mshDevice.putValue("arm", "half");
					}
				}
				catch(Exception e){}
				return msg;
			}
			
			}catch(Exception err){return msg;}

	}
	
	/**
	 * Handles text starting with "system is". "disarm" anywhere means off, otherwise on, and the
	 * source is found by the keywords sms, call or remot. ArmChange runs first and takes messages
	 * that hold its phrases.
	 */
	@SuppressWarnings("unused")
	private static String SystemArmStatus(String rmsg) {
		String msg = "";	
		try{
			
			String tmp = rmsg.substring(0,9);
			if(tmp.equals("system is"))
			{
				msg="دزدگیر ";
				if (rmsg.indexOf("disarm")!=-1)
				{
					mshDevice.putValue("arm", "off");
					msg=msg + "غیر فعال ";
				}
				else if (rmsg.equals("halfarm"))
				{
					mshDevice.putValue("arm", "half");
					msg=msg + "دزدگیر نیمه فعال";
				}
				else
				{
					mshDevice.putValue("arm", "on");
					msg=msg + " فعال ";
				}
				if(rmsg.indexOf("sms")!=-1)
				{
					mshDevice.putValue("armType", "sms");
					msg = msg+"پیامک";
					// The arming info is the text between the first and second colon.
					mshDevice.putValue("armInfo", rmsg.split(":")[1]);
				}
				else if(rmsg.indexOf("call")!=-1)
				{
					mshDevice.putValue("armType", "call");
					msg = msg+"تماس";
					mshDevice.putValue("armInfo", rmsg.split(":")[1]);
				}
				else if(rmsg.indexOf("remot")!=-1)
				{
					mshDevice.putValue("armType", "remote");
					msg = msg+"ریموت";
					// split("remot")[2] is the piece after the second "remot", so the text must
					// contain that word twice. With only one occurrence the index throws, and the
					// catch returns the summary built so far.
					tmp=rmsg.split("remot")[2];
					String tmp1 = mshDevice.getValue("remote"+tmp+"name", tmp);
					mshDevice.putValue("armInfo", tmp1);
				}
				// A "halfarm" mention overrides the on state set above, since text containing
				// "halfarm" does not contain "disarm".
				if (rmsg.indexOf("halfarm")!=-1)
				{
					mshDevice.putValue("arm", "half");
				}
				return msg;
			}	
			else
			{
				if (rmsg.indexOf("halfarm")!=-1)
				{
					mshDevice.putValue("arm", "half");
				}
				return msg;
			}
				
			
			}catch(Exception err){return msg;}
	}
	
	/**
	 * Recognizes arming notices in English ("system is arm", "system is disarm", "system is
	 * halfarm") and in Persian. It sets arm, armType and sometimes armInfo, and returns the
	 * message itself when matched. The English and Persian checks are separate if chains, so text
	 * containing both is handled by both, and the Persian chain writes last.
	 */
	@SuppressWarnings("unused")
	private static String ArmChange(String rmsg) {
		String msg = "";
		try{
			
			
			if(rmsg.indexOf("system is arm")!=-1)
			{		
				mshDevice.putValue("arm", "on");
				if(rmsg.indexOf("keypad")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("sms")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("remot")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("main")!=-1)
					mshDevice.putValue("armInfo", " Main User");
				
				msg = rmsg;
				
			}
			else if(rmsg.indexOf("system is disarm")!=-1)
			{
				mshDevice.putValue("arm", "off");
				if(rmsg.indexOf("keypad")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("sms")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("remot")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("main")!=-1)
					mshDevice.putValue("armInfo", " Main User");
				
				msg = rmsg;					
				
			}
			else if(rmsg.indexOf("system is halfarm")!=-1)
			{
				mshDevice.putValue("arm", "half");
				if(rmsg.indexOf("keypad")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("sms")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("remot")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("main")!=-1)
					mshDevice.putValue("armInfo", " Main User");
				
				msg = rmsg;					
				
			}
			
			if(rmsg.indexOf("دزدگیر فعال")!=-1)
			{
				mshDevice.putValue("arm", "on");
				if(rmsg.indexOf("صفحه")!=-1 || rmsg.indexOf("پد")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("اس ام اس")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("ریموت")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("کاربر")!=-1)
					mshDevice.putValue("armInfo", "کاربر اصلی");
				
				msg = rmsg;			
				
			}
			else if(rmsg.indexOf("دزدگیر غیرفعال")!=-1)
			{
				mshDevice.putValue("arm", "off");
				if(rmsg.indexOf("صفحه")!=-1 || rmsg.indexOf("پد")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("اس ام اس")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("ریموت")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("کاربر")!=-1)
					mshDevice.putValue("armInfo", "کاربر اصلی");
				
			}
			else if(rmsg.indexOf("دزدگیر نیمه فعال")!=-1)
			{
				mshDevice.putValue("arm", "half");
				if(rmsg.indexOf("صفحه")!=-1 || rmsg.indexOf("پد")!=-1)
					mshDevice.putValue("armType", "keypad");
				else if(rmsg.indexOf("اس ام اس")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("ریموت")!=-1)
					mshDevice.putValue("armType", "remote");
				if(rmsg.indexOf("کاربر")!=-1)
					mshDevice.putValue("armInfo", "کاربر اصلی");
				
				msg = rmsg;	
				
			}
			else if (rmsg.indexOf("دزد")!=-1 && rmsg.indexOf("فعال")!=-1)
			{
				
				// The four characters at indexes 6–9 are compared with the word tested in the
				// condition. A match means on, a two-letter fragment within them means half, and
				// anything else means off.
				String tmp = rmsg.substring(6,10);
				if(tmp.equals("فعال"))
					mshDevice.putValue("arm", "on");
				else if(tmp.indexOf("مه")!=-1)
					mshDevice.putValue("arm", "half");
				else 
					mshDevice.putValue("arm", "off");
				
				// For messages without the keypad word, the text after the first colon is taken as
				// an id and mapped to a stored remote name.
				if(rmsg.indexOf("پد")==-1)
				{
					tmp = rmsg.split(":")[1];
					tmp = mshDevice.getValue("remote"+tmp+"name", tmp);
					mshDevice.putValue("armInfo", tmp);
				}
				
				if(rmsg.indexOf("اس ام اس")!=-1)
					mshDevice.putValue("armType", "sms");
				else if(rmsg.indexOf("تماس")!=-1)
					mshDevice.putValue("armType", "call");
				else if(rmsg.indexOf("پد")!=-1)
				{
					mshDevice.putValue("armType", "keypad");
					if(rmsg.indexOf("کاربر")!=-1)
						mshDevice.putValue("armInfo", "کاربر اصلی");
					else
						mshDevice.putValue("armInfo", "A/D");
					
				}
				else
				{
					mshDevice.putValue("armType", "remote");
					tmp = rmsg.split(":")[1];
					tmp = mshDevice.getValue("remote"+tmp+"name", tmp);
					mshDevice.putValue("armInfo", tmp);
				}
				msg = rmsg;	
				
			}
			
			// Applied after all branches, so "halfarm" anywhere wins over the state set above.
			if (rmsg.indexOf("halfarm")!=-1)
			{
				mshDevice.putValue("arm", "half");
			}
			
			// For any matched message, armInfo is finally replaced by the text after the first
			// colon, mapped through the remote-name lookup; this overwrites what the branches set.
			// Without a colon the id is "", and the lookup key becomes "remotename".
			if(!msg.equals(""))
			{
				String tmp ="";
				try{tmp = rmsg.split(":")[1].trim();}catch(Exception e){}
				tmp = mshDevice.getValue("remote"+tmp+"name", tmp);
				mshDevice.putValue("armInfo", tmp);
			}
			
			return msg;
			
			}catch(Exception err){}
			return msg;
	}
	
	@SuppressWarnings("unused")
	private static String PowerChange(String rmsg){
		String msg = "";
		try{
			// "disconnect power" is tested before "connect power" because the first phrase
			// contains the second; in the reverse order, a power cut would be read as connected.
			if(rmsg.indexOf("برق قطع")!=-1 || rmsg.indexOf("disconnect power")!=-1 )
			{
					mshDevice.putValue("power", "off");
					return "برق قطع";
			}
			else if(rmsg.indexOf("برق وصل")!=-1 || rmsg.indexOf("connect power")!=-1 )
			{
					mshDevice.putValue("power", "on");
					return "برق وصل";
			}
			else
				return msg;
		}
		catch(Exception err)
		{
			return msg;
		}
	}
	
	private static String LineChange(String rmsg){
		String msg = "";
		try{
			// "disconnect line" is tested first because it contains "connect line", the same
			// reason as in PowerChange.
			if(rmsg.indexOf("خط تلفن قطع")!=-1 || rmsg.indexOf("disconnect line")!=-1 )
			{
					mshDevice.putValue("line", "off");
					return "خط تلفن قطع";
				
			}
			else if(rmsg.indexOf("خط تلفن وصل")!=-1 || rmsg.indexOf("connect line")!=-1 )
			{
				 mshDevice.putValue("line", "on");
				 return "خط تلفن وصل";
			}
			else
				return msg;
		}
		catch(Exception err)
		{
		return msg;
		}
	}
	
	/**
	 * Stores the text between the first and second colon under MA, either when "message is"
	 * appears anywhere or when the message starts with "ma". Text with no colon throws on
	 * split(":")[1] and yields "".
	 */
	@SuppressWarnings("unused")
	private static String TrigerChange(String rmsg){
		String msg = "";
		try{
			if(rmsg.indexOf("message is")!=-1)
			{	
				mshDevice.putValue("MA", rmsg.split(":")[1]);
				msg = "تریگر  " + rmsg.split(":")[1];
				return msg;
			}
				
			String tmp=rmsg.substring(0,2);

			if(tmp.equals("ma"))
			{	
				mshDevice.putValue("MA",rmsg.split(":")[1]);
				msg = "تریگر " + tmp + " " +  rmsg.split(":")[1];
				return msg;
			}
				
			else
				return msg;
		}	
		catch(Exception err){
		return msg;
		}
	}

	/**
	 * Stores zone text under Z plus a zone character. For text containing "message.zone", that is
	 * the character at index 12, which follows those 12 letters when the text starts with them:
	 * "message.zone3:..." gives Z3. For text starting with "z", it is the character at index 1:
	 * "z2:..." gives Z2. The stored value is the text between the first two colons.
	 */
	@SuppressWarnings("unused")
	private static String ZoneChange(String rmsg) 
	{
		// ShowMessage has an empty body, so this call and the other ShowMessage calls have no
		// effect.
		ShowMessage(rmsg);
		String msg = "";
		try{
			
			String tmp=" ";
						
			if(rmsg.indexOf("message.zone")!=-1)
			{	
				ShowMessage("aaa1");
				
				tmp=rmsg.substring(12,13);
				
				ShowMessage(tmp);
				
				mshDevice.putValue("Z"+tmp, rmsg.split(":")[1]);
				msg= "زون " + tmp +" " + rmsg.split(":")[1];
				
				ShowMessage(msg);
								
				return msg;
			}

			ShowMessage("aaa2");
			
			tmp=rmsg.substring(0,1);

			ShowMessage(tmp);
						
			if(tmp.equals("z"))
			{
								
				tmp=rmsg.substring(1,2);

				ShowMessage(tmp);
								
				mshDevice.putValue("Z"+tmp, rmsg.split(":")[1]);
				
				ShowMessage(rmsg.split(":")[1]);			
				
				msg= "زون " + tmp +" " + rmsg.split(":")[1];
				
				
				
				return msg;
			}
			
			return msg;
			
			}
			catch(Exception err){
		      return msg;
		}
			
	}

	/**
	 * Reads a report starting with "zone1", split on ":". Characters 1–2 of parts 1–4 give zones
	 * 1–4: "cl" is closed and anything else is open, stored as Persian labels in in1–in4, the same
	 * keys TrigerStatus writes. For "zone1: close zone2: ...", part 1 is " close zone2", giving
	 * "cl".
	 */
	@SuppressWarnings("unused")
	private static String ZoneStatus(String rmsg) {
		String msg = "";
		try{
			String zonStatus = rmsg.substring(0,5);
			if(zonStatus.equals("zone1"))
			{
				
				String[] atmp = rmsg.split(":");
				
				msg="";
				for (int i=1;i<=4;i++)
				{
					String status = atmp[i].substring(1,3);
					if(status.equals("cl"))
						status = "بسته";
					else
						status = "باز";
					msg = msg + "زون " + i + " " + status + "\n\r";
					
					mshDevice.putValue("in"+i, status);
					
				}
				return msg;
			}
			else
			{
				return msg;
			}
			}
			catch(Exception err){}
			return msg;
	}
	
	/**
	 * Always returns the empty string; nothing in its try block can throw.
	 */
	@SuppressWarnings("unused")
	private static String X(String rmsg){
		String msg = "";
		try{
			
			
			return msg;
			}
			catch(Exception err){
				return msg;
			}
	}

	@SuppressWarnings("unused")
	private static void ShowMessage(String msg) {
	}
	
}
