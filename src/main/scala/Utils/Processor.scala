package Utils

/** A processing step: its log, its tmpdir, its name and the parameters it was made with. */
trait Processor {
  def log:Log
  def tmpdir:Arg[String]
  def name:String = getClass.getSimpleName
  def params:String = this match { case p:Product => p.productIterator.mkString(", "); case _ => "" }
}

/** A step applied to one value. */
trait Composable[I,O] { def doit(in:I):O }

/** A step run as shell jobs: start queues a job per input, collector reads back what it wrote. */
trait ParallelProcess[I,O] extends Processor {
  def Qfactory:JobQFactory
  def start(q:JobQ, in:Iterable[I], ii:Int):Unit
  def collector(q:JobQ, in:Iterable[I], ii:Int):Vector[Iterable[O]]

  def dir(ii:Int):String = tmpdir.value + "/" + name + "/" + ii
  def fn(ii:Int, file:String):String = dir(ii) + "/" + file
  def jobName(ii:Int):String = name + ii
  def withPrintStream(ii:Int, file:String)(f:java.io.PrintStream => Unit):Unit = {
    val s = new java.io.PrintStream(fn(ii, file)); try f(s) finally s.close() }
  def process(in:Vector[Iterable[I]]):Vector[Iterable[O]] = {
    val q = Qfactory.JobQ(name, log)
    in.zipWithIndex.foreach { case (x, ii) => start(q, x, ii) }
    q.run()
    in.zipWithIndex.flatMap { case (x, ii) => collector(q, x, ii) }
  }
}

/** A step that merges its input branches through combine and the jobs it queues. */
trait Combiner[T] extends Processor {
  def Qfactory:JobQFactory
  def combine(q:JobQ, aggregate:Vector[Iterable[T]]):Vector[Iterable[T]]
  def process(in:Vector[Iterable[T]]):Vector[Iterable[T]] = { val q = Qfactory.JobQ(name, log); val out = combine(q, in); q.run(); out }
}

/** The lines of a file, read on each pass. */
class FileLines(path:String) extends Iterable[String] {
  def iterator:Iterator[String] = { val s = io.Source.fromFile(path); try s.getLines().toList.iterator finally s.close() }
}
