/*
 * Test processors for string pipelines, built in two styles. In-process ones transform one string
 * in doit: tester logs and returns its input, and uc, t7 and l33t run that logging before their
 * own rewrite, while uclc, repeat and replacer transform directly. Queued ones extend ident: start
 * writes the trimmed input lines to input.txt for index ii and adds a shell job that writes
 * test.out, and collector later reads test.out back. combine and printer merge all result groups
 * into one.
 */
package Utils

object TCs {
	/**
	 * Escapes single quotes so the value can sit inside a single-quoted shell argument: it's
	 * becomes it'\''s, which closes the quote, adds an escaped quote and reopens it.
	 */
	private def shellQuoted(s:String):String = s.replace("'", "'\\''")

	class tester(override val log:Log, override val tmpdir:Arg[String]) extends Processor with  Composable[String,String]{
		def doit(in:String):String = {log("processing: " + name + " with params = " + params); in}
	}
	/**
	 * super.doit logs the name and parameters first, then the result is uppercased, so tea becomes
	 * TEA.
	 */
	case class uc(implicit override val log:Log, override val tmpdir:Arg[String]) extends tester(log, tmpdir) {override def doit(in: String): String = super.doit(in).toUpperCase()}
	/**
	 * Both cases of t map to 7, so Tot becomes 7o7.
	 */
	case class t7(implicit override val log:Log, override val tmpdir:Arg[String]) extends tester(log, tmpdir) {override def doit(in: String): String = super.doit(in).replaceAll("[tT]","7")}
	/**
	 * Only lowercase e is replaced, so Eve becomes Ev3.
	 */
	case class l33t(implicit override val log:Log, override val tmpdir:Arg[String]) extends tester(log, tmpdir) {override def doit(in: String): String = super.doit(in).replaceAll("e","3")}

	case class uclc(var uc:Boolean=false)(implicit override val log:Log, override val tmpdir:Arg[String]) extends Processor  with  Composable[String,String]{
		def doit(in:String):String = if (uc) in.toUpperCase else in.toLowerCase
	}

	case class repeat(var copies:Int=0)(implicit override val log:Log, override val tmpdir:Arg[String]) extends Processor  with  Composable[String,String]{
		// the range is inclusive, so the input appears copies + 1 times
		def doit(in:String):String = (0 to copies).map(ii => in).mkString("")
	}
	/**
	 * find is a Java regex, so with the defaults SOS becomes 5O5.
	 */
	case class replacer(var find:String="S", var replace:String="5", var monkey:Int=1)(implicit override val log:Log, override val tmpdir:Arg[String]) extends  Processor with Composable[String,String] {
		def doit(in:String):String = in.replaceAll(find,replace)
	}

	/**
	 * Replaces the default cat job with a perl job that runs each line through uc or lc, as the
	 * flag selects.
	 */
	case class puclc(var uc:Boolean=true)(implicit override val log:Log, override val tmpdir:Arg[String], Qfactory:JobQFactory) extends ident {
		override def start(q:JobQ, in: Iterable[String],ii:Int): Unit = {
			s2f(dir(ii)).mkdirs()
			withPrintStream(ii,"input.txt") { f => in.foreach(line => f.println(line.trim)) }
			q.add( jobName(ii), ("perl -npe '%s' %s > %s" % ("#d#_ = " + (if (uc) "uc(#d#_)" else "lc(#d#_)"), fn(ii,"input.txt"), fn(ii,"test.out"))))
		}
	}
	case class pr(var find:String="S", var replace:String="5")(implicit log:Log, tmpdir:Arg[String], Qfactory:JobQFactory) extends ident {
		override def start(q:JobQ, in: Iterable[String],ii:Int): Unit = {
			s2f(dir(ii)).mkdirs()
			withPrintStream(ii,"input.txt") { f => in.foreach(line => f.println(line.trim)) }
			q.add( jobName(ii),"perl -npe 's/" + shellQuoted(find) + "/" + shellQuoted(replace) + "/g' " + fn(ii,"input.txt") + " > " + fn(ii,"test.out"))
		}
	}
	/**
	 * Queues the same perl job as pr, and also offers doit, which applies find and replace as a
	 * Java regex in process.
	 */
	case class prep(var find:String="S", var replace:String="5")(implicit log:Log, tmpdir:Arg[String], Qfactory:JobQFactory) extends ident with Composable[String,String] {
		def doit(in:String):String = in.replaceAll(find,replace)
		override def start(q:JobQ, in: Iterable[String],ii:Int): Unit = {
			s2f(dir(ii)).mkdirs()
			withPrintStream(ii,"input.txt") { f => in.foreach(line => f.println(line.trim)) }
			q.add( jobName(ii),"perl -npe 's/" + shellQuoted(find) + "/" + shellQuoted(replace) + "/g' " + fn(ii,"input.txt") + " > " + fn(ii,"test.out"))
		}
	}

	class combine(implicit val log:Log, val tmpdir:Arg[String],val Qfactory:JobQFactory) extends Combiner[String] {
		/**
		 * reduceLeft joins every group in order into a single group; an empty aggregate throws.
		 */
		def combine(q:JobQ, aggregate:Vector[Iterable[String]]):Vector[Iterable[String]] = Vector[Iterable[String]](aggregate.reduceLeft{_ ++ _})
	}

	class printer(implicit override val log:Log, override val tmpdir:Arg[String],val Qfactory:JobQFactory) extends Combiner[String] with Composable[String,String] {
		def doit(in:String):String = {log("INFO","output: " + in.trim ); in}
		/**
		 * Each merged line is logged, trimmed, as it is mapped, and is returned unchanged.
		 */
		def combine(q:JobQ, aggregate:Vector[Iterable[String]]):Vector[Iterable[String]] = Vector[Iterable[String]]( aggregate.reduceLeft{_ ++ _}.map(doit) )
	}
	abstract class ident(implicit override val log:Log, override val tmpdir:Arg[String],val Qfactory:JobQFactory) extends Processor with ParallelProcess[String,String] {
		def start(q:JobQ, in: Iterable[String],ii:Int): Unit = {
			s2f(dir(ii)).mkdirs()
			withPrintStream(ii,"input.txt") { f => in.foreach(line => f.println(line.trim)) }
			q.add( jobName(ii),"cat " + fn(ii,"input.txt") + " > " + fn(ii,"test.out"))
		}
		/**
		 * Reads the file that the queued job writes, so it must be called only after that job has
		 * finished.
		 */
		def collector(q:JobQ, in: Iterable[String],ii:Int):  Vector[Iterable[String]] = Vector[Iterable[String]](new FileLines(fn(ii,"test.out")))
	}

}
